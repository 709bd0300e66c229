/*
 * Builds a single reusable fade-in popup with a red title strip and a centred message label, then
 * shows and hides it on a timer. _initialize creates the views once and attaches the hidden panel
 * to the given activity. _show sizes the panel to the text and fades it in. When the fade-in ends,
 * DurationTimer starts, and its tick fades the panel out. When the fade-out ends, the panel is
 * hidden. Tapping the message runs the same fade-out path early.
 */
package www.taxiirn.ir.aac_taxi_900022;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

 public class customtoast extends B4AClass.ImplB4AClass implements BA.SubDelegator{
   /**
    * Static, so the event-method table is loaded by the first instance and shared by every later
    * one.
    */
   private static HashMap<String, Method> htSubs;
   public Common __c = null;
   public PanelWrapper _pnl_toast = null;
   public LabelWrapper _toast = null;
   public AnimationWrapper _beginanimation = null;
   public AnimationWrapper _endanimation = null;
   public CanvasWrapper _cnv = null;
   public ColorDrawable _color = null;
   /**
    * Event name "DurationTimer" routes its ticks to _durationtimer_tick; its interval is copied
    * from _durationtime when the fade-in finishes.
    */
   public Timer _durationtimer = null;
   public int _durationtime = 0;
   public ActivityWrapper _target = null;
   public LabelWrapper _lbl_tiltle = null;
   public dateutils _dateutils = null;
   public main _main = null;
   public code_module _code_module = null;
   public p1 _p1 = null;
   public aac_control _aac_control = null;
   public aac_gps _aac_gps = null;
   public auto_update _auto_update = null;
   public autoupdateapk _autoupdateapk = null;
   public b_click _b_click = null;
   public bltus _bltus = null;
   public imagedownloader _imagedownloader = null;
   public pm _pm = null;
   public starter _starter = null;
   public httputils2service _httputils2service = null;

   /**
    * Creates the BA context only on the first call, then runs _class_globals so every view field
    * holds a fresh, uninitialized wrapper before _initialize configures it.
    */
   private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "www.taxiirn.ir.aac_taxi_900022.customtoast");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      // In shell mode, _class_globals is called directly by reflection; otherwise it goes through
      // the event mechanism.
      if (BA.isShellModeRuntimeCheck(ba)) 
	      this.getClass().getMethod("_class_globals", customtoast.class).invoke(this, new Object[] {null});
      else
          ba.raiseEvent2(null, true, "class_globals", false);
   }

    /**
     * Records the sender and always reports SubNotFound, so no sub is dispatched from here.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Delays the fade-out until the panel is fully visible, so the display time counts from the end of
 * the 300 ms fade-in.
 */
public String  _beginanimation_animationend() throws Exception{
_durationtimer.Initialize(ba,"DurationTimer",_durationtime);
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Must run before _initialize uses any view field, which innerInitialize guarantees.
 */
public String  _class_globals() throws Exception{
_pnl_toast = new anywheresoftware.b4a.objects.PanelWrapper();
_toast = new anywheresoftware.b4a.objects.LabelWrapper();
_beginanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
_endanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_color = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_durationtimer = new anywheresoftware.b4a.objects.Timer();
_durationtime = 0;
_target = new anywheresoftware.b4a.objects.ActivityWrapper();
_lbl_tiltle = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public String  _durationtimer_tick() throws Exception{
// Disabled during the fade-out so taps on the fading panel are ignored; _endanimation_animationend
// re-enables it.
_pnl_toast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_endanimation.InitializeAlpha(ba,"EndAnimation",1,0);
_endanimation.setDuration(600);
_endanimation.Start(_pnl_toast.getObject());
// Stops the timer so the fade-out is started only once per show.
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _endanimation_animationend() throws Exception{
_pnl_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Restores input so the next _show starts from an enabled panel.
_pnl_toast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Must be called once before _show, with the activity that will host the popup.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
innerInitialize(_ba);
_pnl_toast.Initialize(ba,"pnl_Toast");
_toast.Initialize(ba,"toast");
_toast.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_toast.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,250,250));
_color.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB(215,128,5),15);
_toast.setBackground(_color.getObject());
_target = _activity;
_pnl_toast.Initialize(ba,"pnl_Toast");
// Attaches the panel to the activity at 10% x, 30% y with 80% by 38% size; _show later overrides
// the size and position.
_target.AddView(_pnl_toast.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent(10,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(30,ba),anywheresoftware.b4a.keywords.Common.PerXToCurrent(80,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(38,ba));
_pnl_toast.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"panel4.png",_pnl_toast.getWidth(),_pnl_toast.getHeight()).getObject());
_lbl_tiltle.Initialize(ba,"lbl_Tiltle");
_lbl_tiltle.setTypeface(code_module._iransansmobile_bold.getObject());
_lbl_tiltle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl_tiltle.setTextSize((float) (code_module._fontalignsize+16.0));
_lbl_tiltle.setText(BA.ObjectToCharSequence(auto_update._loc._localize /*String*/ ("توجه کنید !")));
_lbl_tiltle.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent(10,ba),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent(10,ba),anywheresoftware.b4a.keywords.Common.DipToCurrent(0)});
_lbl_tiltle.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(246,249,245));
_lbl_tiltle.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(248,48,48));
// The title strip fills the panel's top 8% of screen height, which is why _show places the message
// label at that offset.
_pnl_toast.AddView(_lbl_tiltle.getObject(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0.5),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0.5),ba),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (79.5),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,ba));
// Added with zero size; _show gives it real dimensions from the measured text.
_pnl_toast.AddView(_toast.getObject(),0,0,0,0);
// Starts hidden, so nothing shows until _show is called.
_pnl_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Any popup still running is cancelled first, so calling it again restarts cleanly with the new
 * text.
 */
public String  _show(String _text,int _lefta,int _topa,int _duration) throws Exception{
int _sh = 0;
double _sw = 0;
_pnl_toast.setVisible(anywheresoftware.b4a.keywords.Common.False);
_durationtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_beginanimation.Stop(_toast.getObject());
_endanimation.Stop(_pnl_toast.getObject());
_sh = 0;
_sw = 0;
_sh = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Height;
_sw = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Width;
_toast.setTextSize((float) ((float) (_sw/(double)800)/(double)anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Scale)*48);
_toast.setTop(_topa);
// This size replaces the one set just above and is the one the width and height measurements below
// use.
_toast.setTextSize((float) (code_module._fontalignsize+20.0));
_toast.setTypeface(code_module._iransansmobile_medium.getObject());
_toast.setText(BA.ObjectToCharSequence(_text));
_pnl_toast.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnl_toast.BringToFront();
_toast.BringToFront();
_cnv.Initialize(_target.getObject());
// Width is the measured text width plus 27 dip, and height is the measured text height plus 23
// dip, which leaves room for the padding.
_toast.setWidth((int) (_cnv.MeasureStringWidth(_toast.getText(),code_module._iransansmobile_medium.getObject(),_toast.getTextSize())+anywheresoftware.b4a.keywords.Common.DipToCurrent(27)));
_toast.setHeight((int) (_cnv.MeasureStringHeight(_toast.getText(),code_module._iransansmobile_medium.getObject(),_toast.getTextSize())+anywheresoftware.b4a.keywords.Common.DipToCurrent(23)));
// Narrow the label and grow its height until it fits the screen width
while (_toast.getWidth()>=anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(ba).Width) {
// Example on a 720 px-wide screen with a 1000 px label: 1000/2 + PerX(8) = 500 + 57 = 557. That is
// under 720, so the loop ends after one pass with the height doubled plus 4% of the screen height.
_toast.setWidth((int) (_toast.getWidth()/(double)2+anywheresoftware.b4a.keywords.Common.PerXToCurrent(8,ba)));
_toast.setHeight((_toast.getHeight()*2)+anywheresoftware.b4a.keywords.Common.PerYToCurrent(4,ba));
 }
// The panel takes the label's width and adds 8% of the screen height above it for the title strip.
_pnl_toast.setWidth(_toast.getWidth());
_pnl_toast.setHeight(_toast.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,ba));
_pnl_toast.setTop(_topa);
// Centres the panel horizontally. Example: (720 - 557) / 2 = 81 px from the left.
_pnl_toast.setLeft((int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,ba)-_pnl_toast.getWidth())/(double)2));
// The title is inset by 0.4% of the screen width on each side, so it takes 0.8% less width than
// the panel.
_lbl_tiltle.setWidth(_pnl_toast.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0.8),ba));
_lbl_tiltle.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0.4),ba));
_lbl_tiltle.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0.4),ba));
_toast.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,ba),anywheresoftware.b4a.keywords.Common.PerXToCurrent(2,ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,ba)});
// Puts the message directly under the title strip, whose height is 8% of the screen height.
_toast.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent(8,ba));
_toast.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(0,ba));
_toast.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(250,10,10));
_toast.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Saved for _beginanimation_animationend, which starts the timer with this interval.
_durationtime = _duration;
// Fades the whole panel from transparent to opaque; its end event starts the display timer.
_beginanimation.InitializeAlpha(ba,"BeginAnimation",0,1);
_beginanimation.setDuration(300);
_beginanimation.Start(_pnl_toast.getObject());
return "";
}
/**
 * A tap hides the popup early by taking the same path as the timer.
 */
public String  _toast_click() throws Exception{
_pnl_toast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Also turns off the timer if it is running, so it cannot start a second fade-out afterwards.
_durationtimer_tick();
return "";
}
}
