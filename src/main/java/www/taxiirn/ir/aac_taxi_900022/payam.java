/*
 * Runs a messaging screen inside a host panel: a header bar switches between a home list of
 * conversations, a contact list and a chat view, and a bottom bar sends a typed message. Every
 * server exchange goes through _sendurl, which starts an HTTP job whose reply returns to _jobdone
 * through callSub. _jobdone looks for marker words in the reply and passes list data to
 * _fillcontact or _fillhome, which rewrite a local record file and redraw it through
 * _showsavecontact or _showsavehome. Tapping a row calls _button_click, which starts the resumable
 * FillChat to draw the stored messages for that row's tag, and _timer1_tick appends newly received
 * messages to the open chat once a second. _initialize must run before _show, because it creates
 * the views, the timer and the measuring canvas that the other methods use, while
 * code_module._currentlayout records which view is showing.
 */
package www.taxiirn.ir.aac_taxi_900022;

import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements SubDelegator so the BA can reach _jobdone by name through callSub; the other event
 * subs are looked up in the static htSubs table.
 */
public class payam extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance and filled only by the first instance whose
     * innerInitialize finds it null.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only once per instance, because of the null check, but runs class_globals on
     * every call, so a second _initialize replaces all view wrappers bound by the first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "www.taxiirn.ir.aac_taxi_900022.payam");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals: in shell mode it is called by reflection, otherwise it
        // is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", payam.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
/**
 * Ticks every 1000 ms once _initialize enables it, and each tick runs _timer1_tick.
 */
public Timer _timer1 = null;
/**
 * X position reused by every layout step; it is overwritten before each AddView, so it carries no
 * meaning between calls.
 */
public int _btn_left = 0;
/**
 * Y position of the next row in the contact and home lists; its final value becomes the scroll
 * panel height.
 */
public int _btn_top = 0;
/**
 * Y position where the next chat bubble goes; it grows after each bubble and sets the scroll panel
 * height, so FillChat, _jobdone and _timer1_tick all append below each other.
 */
public int _offsety = 0;
/**
 * The list views set it to 50% of the screen width and the chat view to 60%.
 */
public int _bwidth = 0;
/**
 * The list views set it to 10% of the screen height and the chat view to 5%.
 */
public int _bheight = 0;
/**
 * Counts parsed rows from 1 and is stored as each record's id.
 */
public int _btn_index = 0;
/**
 * Bound to the host panel in _initialize and used here only to measure text width and height.
 */
public CanvasWrapper _cnv = null;
public www.taxiirn.ir.aac_taxi_900022.customtoast _toast = null;
public ScrollViewWrapper _scrollview1 = null;
public EditTextWrapper _text_pm = null;
public ListViewWrapper _list_newpm = null;
public PanelWrapper _panel2 = null;
public PanelWrapper _panel1 = null;
/**
 * Partner id and type cut from the tapped row's tag; together they select which stored and
 * incoming messages belong to the open chat and are sent as id_d and type_d.
 */
public String _id_e = "";
/**
 * Own id and type, copied from code_module when a chat opens.
 */
public String _id_d = "";
public String _type_e = "";
public String _type_d = "";
/**
 * Name of the list file that was last written or read.
 */
public String _filename_payam = "";
public ImageViewWrapper _button_sendpm = null;
public ImageViewWrapper _img_back = null;
public LabelWrapper _lbl_khane = null;
public LabelWrapper _lbl_contact = null;
public LabelWrapper _lbl_refresh = null;
public dateutils _dateutils = null;
public www.taxiirn.ir.aac_taxi_900022.main _main = null;
public www.taxiirn.ir.aac_taxi_900022.code_module _code_module = null;
public www.taxiirn.ir.aac_taxi_900022.p1 _p1 = null;
public www.taxiirn.ir.aac_taxi_900022.aac_control _aac_control = null;
public www.taxiirn.ir.aac_taxi_900022.aac_gps _aac_gps = null;
public www.taxiirn.ir.aac_taxi_900022.auto_update _auto_update = null;
public www.taxiirn.ir.aac_taxi_900022.autoupdateapk _autoupdateapk = null;
public www.taxiirn.ir.aac_taxi_900022.b_click _b_click = null;
public www.taxiirn.ir.aac_taxi_900022.bltus _bltus = null;
public www.taxiirn.ir.aac_taxi_900022.imagedownloader _imagedownloader = null;
public www.taxiirn.ir.aac_taxi_900022.pm _pm = null;
public www.taxiirn.ir.aac_taxi_900022.starter _starter = null;
public www.taxiirn.ir.aac_taxi_900022.httputils2service _httputils2service = null;
/**
 * Handles every row button, because the list views give their buttons the event prefix "button".
 * The sender's tag selects the conversation.
 */
public String  _button_click() throws Exception{
ButtonWrapper _btn = null;
_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(ba)));
Common.LogImpl("022478851",_btn.getText(),0);
_fillchat(BA.ObjectToString(_btn.getTag()));
// _fillchat returns at its first Sleep(0), before all bubbles exist, so this scroll uses an early
// offset; the final scroll to the bottom comes from the "end" tag that FillChat sets and
// _timer1_tick consumes.
code_module._currentlayout = "chat";
_scrollview1.setScrollPosition(_offsety);
_scrollview1.FullScroll(Common.True);
return "";
}
/**
 * The progress dialog shown here is hidden in _jobdone when the reply arrives, or in _sendurl when
 * no network address is found.
 */
public String  _button_sendpm_click() throws Exception{
String _str = "";
Common.ProgressDialogShow(ba,BA.ObjectToCharSequence(auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
// The time and date formats are global, so they are set before every DateTime.Date and
// DateTime.Time call that goes into a query.
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
// Trims the text and swaps U+06CC for U+064A in the text box itself; stored messages are given the
// same swap when drawn, and _jobdone later reads the box again.
_text_pm.setText(BA.ObjectToCharSequence(_text_pm.getText().trim().replace("\u06cc","\u064a")));
// The inner fields go into flag2 of the outer query, URL-encoded as one value.
_str = "type_e="+code_module._type_shakhs+"id_d="+_id_e+"type_d="+_type_e+"pm="+_text_pm.getText().trim();
// flag1=SendPm selects the server action, and the location, version and current date and time are
// sent with it; a reply containing SendPmOk makes _jobdone store and draw the message.
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=SendPm&flag2="+new StringUtils().EncodeUrl(_str,"UTF8");
_sendurl(_str);
return "";
}
/**
 * Creates fresh, uninitialized wrappers; the views get real objects only when LoadLayout in
 * _initialize or an explicit Initialize binds them.
 */
public String  _class_globals() throws Exception{
_timer1 = new Timer();
_btn_left = 0;
_btn_top = 0;
_offsety = 0;
_bwidth = 0;
_bheight = 0;
_btn_index = 0;
_cnv = new CanvasWrapper();
_toast = new www.taxiirn.ir.aac_taxi_900022.customtoast();
_scrollview1 = new ScrollViewWrapper();
_text_pm = new EditTextWrapper();
_list_newpm = new ListViewWrapper();
_panel2 = new PanelWrapper();
_panel1 = new PanelWrapper();
_id_e = "";
_id_d = "";
_type_e = "";
_type_d = "";
_filename_payam = "";
_button_sendpm = new ImageViewWrapper();
_img_back = new ImageViewWrapper();
_lbl_khane = new LabelWrapper();
_lbl_contact = new LabelWrapper();
_lbl_refresh = new LabelWrapper();
return "";
}
/**
 * Starts the resumable sub and runs it synchronously up to its first Sleep(0) or to its end,
 * whichever comes first, then returns to the caller.
 */
public void  _fillchat(String _rawstring) throws Exception{
ResumableSub_FillChat rsub = new ResumableSub_FillChat(this,_rawstring);
rsub.resume(ba, null);
}
/**
 * A state machine: each case sets the next state and breaks, and resume loops until state -1.
 * Sleep(0) returns control and later re-enters at the stored state, and exceptions jump to
 * catchState.
 */
public static class ResumableSub_FillChat extends BA.ResumableSub {
public ResumableSub_FillChat(www.taxiirn.ir.aac_taxi_900022.payam parent,String _rawstring) {
this.parent = parent;
this._rawstring = _rawstring;
}
www.taxiirn.ir.aac_taxi_900022.payam parent;
String _rawstring;
/**
 * These locals persist across Sleep(0) because they are fields; _b0 is created fresh for each
 * matched record in state 67.
 */
double _tedad = 0;
RandomAccessFile _f = null;
String _filename = "";
boolean _addrec = false;
LabelWrapper _b0 = null;
LabelWrapper _b1 = null;
long _width = 0L;
StringUtils _su = null;
int _lineheight = 0;
LabelWrapper _b2 = null;
long _h2 = 0L;
String _flag1 = "";
String _url1 = "";
String _flag2 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Loops until state -1; a case that returns after Sleep leaves the object to be resumed later
    // at its saved state.
    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 66;
// From here any exception in states 3 to 63 is sent to state 65, which logs it and ends the sub
// without rethrowing.
this.catchState = 65;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 65;
// Puts panel2 under the header and lets the scroll view fill the rest: on a 1920 px tall screen
// where both bars are 8% (about 153 px), the scroll view is about 1614 px tall.
parent._panel2.setTop(parent._panel1.getHeight());
parent._list_newpm.setVisible(Common.False);
parent._scrollview1.getPanel().RemoveAllViews();
parent._panel2.setVisible(Common.True);
parent._panel2.setWidth(Common.PerXToCurrent(100,ba));
parent._scrollview1.setVisible(Common.True);
parent._scrollview1.setWidth(Common.PerXToCurrent(100,ba));
parent._scrollview1.setHeight(Common.PerYToCurrent(100,ba)-parent._panel2.getHeight()-parent._panel1.getHeight());
parent._scrollview1.setTop(parent._panel2.getTop()+parent._panel2.getHeight());
parent._scrollview1.getPanel().setColor(Colors.Transparent);
// The second RemoveAllViews clears the panel again after the resize, so no bubble from an earlier
// chat stays.
parent._scrollview1.getPanel().RemoveAllViews();
// Chat sizes: on a 1080 x 1920 screen, _bwidth is 648 and _bheight is 96, and the first bubble
// starts 10 dip from the top.
parent._bwidth = (int) (Common.PerXToCurrent(100,ba)*0.6);
parent._bheight = (int) (Common.PerYToCurrent(100,ba)*0.05);
parent._offsety = Common.DipToCurrent(10);
parent._btn_left = (int) ((Common.PerXToCurrent(100,ba)-parent._bwidth)/(double)2);
// the tag holds " >id # name : type . "
parent._id_e = _rawstring.substring(_rawstring.indexOf(">")+1,_rawstring.indexOf("#"));
parent._id_e = parent._id_e.trim();
parent._type_e = _rawstring.substring(_rawstring.indexOf(":")+1,_rawstring.indexOf("."));
parent._type_e = parent._type_e.trim();
parent._id_d = code_module._namecarbar;
parent._type_d = code_module._type_shakhs;
_tedad = 0;
_f = new RandomAccessFile();
_filename = "payam.afr";
// Set again for each record; only records whose header matches the open chat are drawn.
_addrec = false;
break;

case 4:
this.state = 60;
// If the file does not exist, the loop is skipped and state 60 runs with whatever header is left
// from earlier reads.
if (File.Exists(code_module._app_path,_filename) && _filename.equals("") == false) { 
this.state = 6;
}break;

case 6:
this.state = 7;
// Opened read-only, because this sub only reads the stored messages.
_f.Initialize(code_module._app_path,_filename,Common.True);
break;

case 7:
this.state = 59;
// CurrentPosition starts at 0 and moves forward with each ReadObject, so the loop ends at the end
// of the file.
if (_f.CurrentPosition<_f.getSize()) {
this.state = 9;
}
break;

case 9:
this.state = 10;
_addrec = Common.False;
// Each record is written into the shared code_module header, so after the loop it holds the last
// record in the file, matched or not; state 60 uses this record's id.
code_module._record_payam_header = (code_module._payamheader)(_f.ReadObject(_f.CurrentPosition));
break;

case 10:
this.state = 13;
// Stored ids and types are trimmed before comparison, because the tag-derived _id_e and _type_e
// were trimmed too.
if (code_module._record_payam_header.id_e.trim().equals(parent._id_e) && code_module._record_payam_header.type_e.trim().equals(parent._type_e)) { 
this.state = 12;
}break;

case 12:
this.state = 13;
_addrec = Common.True;
break;

case 13:
this.state = 58;
if (_addrec) { 
this.state = 15;
}break;

case 15:
this.state = 16;
// Sleep(0) returns to the message loop before each bubble, and drawing resumes in state 67, which
// creates the avatar label and continues at 16.
Common.Sleep(ba,this,0);
this.state = 67;
return;

case 16:
this.state = 21;
// A record with id "0" and name_e "me" is an own message, the form _jobdone builds after SendPmOk;
// every later side choice repeats this test.
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
this.state = 18;
}else {
this.state = 20;
}break;

case 18:
this.state = 21;
// Own avatars sit at the right edge, 99% of width minus one avatar size (7% of height), and
// partner avatars sit at 1% of width.
parent._btn_left = Common.PerXToCurrent(99,ba)-Common.PerYToCurrent(7,ba);
_b0.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,code_module._namecarbar)));
break;

case 20:
this.state = 21;
parent._btn_left = Common.PerXToCurrent(1,ba);
_b0.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,parent._id_e)));
break;

case 21:
this.state = 22;
// The avatar is a square 7% of the screen height on each side, placed at the current _offsety.
parent._scrollview1.getPanel().AddView(_b0.getObject(),parent._btn_left,parent._offsety,Common.PerYToCurrent(7,ba),Common.PerYToCurrent(7,ba));
_b1 = new LabelWrapper();
_b1.Initialize(ba,"Label");
_b1.setTextSize(15);
_b1.setGravity(Gravity.TOP);
_b1.setTextColor(Colors.RGB(50,50,50));
_b1.setTypeface(code_module._iransansmobile.getObject());
// The text is padded with spaces, and the swap of U+06CC for U+064A matches the one done before
// sending.
_b1.setText(BA.ObjectToCharSequence(" "+code_module._record_payam_header.text.trim()+" "));
_b1.setText(BA.ObjectToCharSequence(_b1.getText().replace("\u06cc","\u064a")));
_b1.setGravity(Gravity.RIGHT);
_b1.setPadding(new int[]{Common.PerXToCurrent(4,ba),Common.DipToCurrent(10),Common.PerXToCurrent(4,ba),Common.DipToCurrent(10)});
break;

case 22:
this.state = 27;
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
this.state = 24;
}else {
this.state = 26;
}break;

case 24:
this.state = 27;
// Starting left for AddView only; states 42 and 44 set the real left after the width is known.
parent._btn_left = (int) (Common.PerXToCurrent(100,ba)-Common.PerXToCurrent(100,ba)*0.1-Common.DipToCurrent(10)-parent._bwidth-Common.DipToCurrent(3));
_b1.setColor(Colors.RGB(250,250,250));
_b1.setGravity(2);
break;

case 26:
this.state = 27;
_b1.setColor(Colors.RGB(218,255,177));
parent._btn_left = Common.PerYToCurrent(7,ba)+Common.PerXToCurrent(2,ba);
_b1.setGravity(2);
break;

case 27:
this.state = 28;
parent._scrollview1.getPanel().AddView(_b1.getObject(),parent._btn_left,parent._offsety+Common.DipToCurrent(10),parent._bwidth,parent._bheight);
_width = 0;
// The measured width is clamped to 30%–70% of the screen width: on a 1080 px screen, text
// measuring 900 px becomes 756 and text measuring 200 px becomes 324.
_width = (long) (parent._cnv.MeasureStringWidth(_b1.getText(),code_module._iransansmobile.getObject(),16));
break;

case 28:
this.state = 33;
if (_width>Common.PerXToCurrent(70,ba)) { 
this.state = 30;
}break;

case 30:
this.state = 33;
_width = Common.PerXToCurrent(70,ba);
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 39;
if (_width<Common.PerXToCurrent(30,ba)) { 
this.state = 36;
}break;

case 36:
this.state = 39;
_width = Common.PerXToCurrent(30,ba);
break;

case 39:
this.state = 40;
_b1.setWidth((int) (_width));
break;

case 40:
this.state = 45;
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
this.state = 42;
}else {
this.state = 44;
}break;

case 42:
this.state = 45;
// Own bubbles end one avatar width plus 2% from the right edge, so they sit beside the avatar
// placed in state 18.
_b1.setLeft(Common.PerXToCurrent(100,ba)-_b1.getWidth()-(Common.PerYToCurrent(7,ba)+Common.PerXToCurrent(2,ba)));
break;

case 44:
this.state = 45;
_b1.setLeft((int) (Common.DipToCurrent(10)+Common.PerXToCurrent(100,ba)*0.1+Common.DipToCurrent(3)));
break;

case 45:
this.state = 46;
_su = new StringUtils();
_lineheight = 0;
// The height follows the wrapped text at the final width, plus 20 dip for the top and bottom
// padding of 10 dip each.
_lineheight = _su.MeasureMultilineTextHeight(_b1.getObject(),BA.ObjectToCharSequence(_b1.getText()));
_b1.setHeight(_lineheight+Common.DipToCurrent(20));
break;

case 46:
this.state = 51;
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
this.state = 48;
}else {
this.state = 50;
}break;

case 48:
this.state = 51;
// The backgrounds are loaded only after the width and height are final, because LoadBitmapSample
// scales to the label's current size.
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"chat-right.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"sabz.png",_b0.getWidth(),_b0.getHeight()).getObject());
break;

case 50:
this.state = 51;
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"chat.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"ghermez.png",_b0.getWidth(),_b0.getHeight()).getObject());
break;

case 51:
this.state = 52;
// Lines up the avatar's bottom with the bubble's bottom, whatever the bubble height.
_b0.setTop(_b1.getHeight()+_b1.getTop()-_b0.getHeight());
_b2 = new LabelWrapper();
_b2.Initialize(ba,"Label");
_b2.setTextSize(10);
_b2.setColor(Colors.Transparent);
_b2.setTextColor(Colors.RGB(150,150,150));
_b2.setTypeface(code_module._iransansmobile_light.getObject());
_b2.setText(BA.ObjectToCharSequence(code_module._record_payam_header.time));
// The time label goes 5 dip under the bubble; its left is corrected in states 54 and 56.
parent._scrollview1.getPanel().AddView(_b2.getObject(),parent._btn_left,_b1.getTop()+_b1.getHeight()+Common.DipToCurrent(5),parent._bwidth,parent._bheight);
break;

case 52:
this.state = 57;
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
this.state = 54;
}else {
this.state = 56;
}break;

case 54:
this.state = 57;
_b2.setGravity(Gravity.LEFT);
_b2.setLeft(_b1.getLeft()+Common.PerXToCurrent(2,ba));
break;

case 56:
this.state = 57;
_b2.setGravity(Gravity.RIGHT);
_b2.setLeft(_b1.getLeft()-Common.PerXToCurrent(2,ba));
break;

case 57:
this.state = 58;
_h2 = 0;
_h2 = (long) (parent._cnv.MeasureStringHeight(_b2.getText(),code_module._iransansmobile_light.getObject(),10));
// The time label is twice its measured text height so the text is not cut off.
_b2.setHeight((int) (_h2*2));
_b2.setWidth(_b1.getWidth());
// Example: a 200 px bubble, a 40 px time label and 3% of 1920 (about 57) move the next bubble down
// by about 297 px; the panel gets one more 3% at the bottom.
parent._offsety = parent._offsety+_b1.getHeight()+_b2.getHeight()+Common.PerYToCurrent(3,ba);
parent._scrollview1.getPanel().setHeight(parent._offsety+Common.PerYToCurrent(3,ba));
parent._scrollview1.setScrollPosition(parent._scrollview1.getPanel().getHeight());
// Blanking id_e on the shared header makes _timer1_tick's match fail for this record until the
// header is replaced.
code_module._record_payam_header.id_e = "";
break;

case 58:
this.state = 7;
break;

case 59:
this.state = 60;
// Closed only after a normal end of the loop; state 60 runs next either way.
_f.Close();
break;

case 60:
this.state = 63;
// The id here belongs to the last record read, so an UpdatePm query is sent with that id unless it
// is empty.
if (code_module._record_payam_header.id.equals("") == false) { 
this.state = 62;
}break;

case 62:
this.state = 63;
_flag1 = "UpdatePm";
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
_url1 = "";
_flag2 = "";
code_module._getlastidpm(ba);
// Unlike the SendPm path, this flag2 is not URL-encoded; _sendurl only changes its spaces to %20.
_flag2 = "type_e="+code_module._type_shakhs+"id_d="+parent._id_e+"type_d="+parent._type_e+"id="+code_module._record_payam_header.id;
_url1 = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1="+_flag1+"&flag2="+_flag2+"&LastIdPm="+code_module._lastidpm;
parent._sendurl(_url1);
break;

case 63:
this.state = 66;
Common.LogImpl("022544547",BA.NumberToString(parent._offsety),0);
// _timer1_tick sees this tag on its next tick, scrolls to the bottom of the panel and clears it.
parent._button_sendpm.setTag("end");
break;

case 65:
this.state = 66;
this.catchState = 0;
// Only logs the exception: the user sees no toast, and the bubbles drawn so far stay.
Common.LogImpl("022544550",BA.ObjectToString(Common.LastException(ba)),0);
break;

case 66:
this.state = -1;
this.catchState = 0;
break;

case 67:
this.state = 16;
// Counts drawn bubbles and builds the avatar label that states 16 to 21 fill and place.
_tedad = _tedad+1;
_b0 = new LabelWrapper();
_b0.Initialize(ba,"Label");
_b0.setTextSize(12);
_b0.setGravity(Gravity.CENTER);
_b0.setColor(Colors.RGB(66,139,202));
_b0.setTextColor(Colors.RGB(255,255,255));
_b0.setTypeface(code_module._iransansmobile_bold.getObject());
break;
}
        } catch (Exception e) {
            // With catchState 0 the exception is rethrown to the caller of resume; otherwise it is
            // stored for LastException and the loop continues at the catch state.
            if (catchState == 0)
                throw e;
            state = catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Parses the contact list reply, replaces payamcontact.afr with one record per contact and redraws
 * the list; any failure, including a parse error, only shows a toast.
 */
public String  _fillcontact(String _rawstring) throws Exception{
try {
String _idbtn = "";
String _tagbtn = "";
String _textbtn = "";
_filename_payam = "payamcontact.afr";
RandomAccessFile _f = new RandomAccessFile();
// The old file is deleted first, so records are never added to a previous list.
if (File.Exists(code_module._app_path,_filename_payam)) {
File.Delete(code_module._app_path,_filename_payam);
}
_f.Initialize(code_module._app_path,_filename_payam,Common.False);
_btn_index = 0;
// Each pass handles the first "(/ id=" record and then cuts the string after its "/)", so the loop
// ends once no records remain.
while (_rawstring.contains("(/ id=")) {
// Example: "(/ id=12name=Ntype=T/)" gives "12 # N : T", and the tag " >12 # N : T . " is the form
// FillChat cuts at ">", "#", ":" and ".".
_idbtn = _rawstring.substring(_rawstring.indexOf("id=")+3,_rawstring.indexOf("/)")).replace("name="," # ").replace("type="," : ");
_tagbtn = " >"+_idbtn+" . ";
// The literal that replaces " # " here is the same one _showsavecontact splits on, and the prefix
// is the one it strips from the first part, so these literals must stay identical in both methods.
_textbtn = "\u06a9\u062f : "+_idbtn.replace(" : ","  ").replace(" # ","   \u0646\u0627\u0645: ").replace("\u0631\u0627\u0646\u0646\u062f\u0647","").replace("\u0622\u0698\u0627\u0646\u0633","");
_btn_index = _btn_index+1;
_rawstring = _rawstring.substring(_rawstring.indexOf("/)")+2);
_textbtn = _textbtn.replace("\u06cc","\u064a");
code_module._record_payam_contact.String1 = _textbtn;
code_module._record_payam_contact.Tag1 = _tagbtn;
code_module._record_payam_contact.id = BA.NumberToString(_btn_index);
// Appended at the current file size, so records keep the reply's order, and _btn_index numbers
// them from 1.
_f.WriteObject(code_module._record_payam_contact,Common.True,_f.getSize());
}
_f.Close();
_showsavecontact();
} 
       catch (Exception e36) {
			ba.setLastException(e36);
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a")),Common.True);
 };
return "";
}
/**
 * Parses the home list reply into payamhome.afr, one record per conversation, then redraws it; any
 * failure only shows a toast.
 */
public String  _fillhome(String _rawstring) throws Exception{
try {
String _idbtn = "";
String _id = "";
String _tagbtn = "";
String _textbtn = "";
String _time_e = "";
String _date_e = "";
String _tedad_e = "";
String _text_e = "";
code_module._currentlayout = "homepm";
_btn_index = 0;
_filename_payam = "payamhome.afr";
if (File.Exists(code_module._app_path,_filename_payam)) {
File.Delete(code_module._app_path,_filename_payam);
}
RandomAccessFile _f = new RandomAccessFile();
_f.Initialize(code_module._app_path,_filename_payam,Common.False);
while (_rawstring.contains("(/ id_e=")) {
// The fields must come in the order id_e, name, type_e, text, time_e, date_e, count, because each
// value is cut between its own key and the next.
_idbtn = _rawstring.substring(_rawstring.indexOf("id_e="),_rawstring.indexOf("/)")).replace("name="," # ").replace("type_e="," : ");
// Example: "(/ id_e=12name=Ntype_e=Ttext=hitime_e=10:30date_e=Dcount=3/)" gives _id "12 # N : T",
// text "hi", time "10:30" and count "3".
_id = _idbtn.substring(_idbtn.indexOf("id_e=")+5,_idbtn.indexOf("text="));
_tagbtn = " >"+_id+" . ";
_textbtn = ("\u06a9\u062f : "+_id.replace(" : ","  ").replace(" # ","   \u0646\u0627\u0645: ").replace("\u0631\u0627\u0646\u0646\u062f\u0647","").replace("\u0622\u0698\u0627\u0646\u0633","")).replace("\u06cc","\u064a");
_time_e = _rawstring.substring(_rawstring.indexOf("time_e=")+7,_rawstring.indexOf("date_e="));
_date_e = _rawstring.substring(_rawstring.indexOf("date_e=")+7,_rawstring.indexOf("count="));
// The count is later passed to Double.parseDouble in _showsavehome, so it must be numeric text;
// surrounding spaces are allowed.
_tedad_e = _rawstring.substring(_rawstring.indexOf("count=")+6,_rawstring.indexOf("/)"));
_text_e = _rawstring.substring(_rawstring.indexOf("text="),_rawstring.indexOf("time_e=")).replace("text=","").replace("time_e="," ").replace("date_e="," ").replace("count="," \u062a\u0639\u062f\u0627\u062f : ").replace("AM","").replace("PM","").replace("\u06cc","\u064a");
_btn_index = _btn_index+1;
// indexOf finds the first occurrences, so cutting after this record's "/)" makes the next pass
// read the next record.
_rawstring = _rawstring.substring(_rawstring.indexOf("/)")+2);
code_module._record_payam_home.id = BA.NumberToString(_btn_index);
code_module._record_payam_home.String1 = _textbtn;
code_module._record_payam_home.String2 = _text_e;
code_module._record_payam_home.saat = _time_e;
code_module._record_payam_home.Tarikh = _date_e;
code_module._record_payam_home.Tag1 = _tagbtn;
code_module._record_payam_home.Tedad = _tedad_e;
// Stored as false for each record each time the list is rebuilt.
code_module._record_payam_home.user_read = Common.False;
_f.WriteObject(code_module._record_payam_home,Common.True,_f.getSize());
}
_f.Close();
_showsavehome();
} 
       catch (Exception e29) {
			ba.setLastException(e29);
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u062d\u0627\u0641\u0638\u0647 \u0643\u0627\u0631\u062a \u0627\u0645\u0643\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a")),Common.True);
 };
return "";
}
public String  _img_back_click() throws Exception{
// CallSubDelayed runs ClosePayam in p1 after this click event has returned.
Common.CallSubDelayed(ba,p1.getObject(),"ClosePayam");
return "";
}
/**
 * The order matters: innerInitialize creates ba and fresh wrappers, LoadLayout then binds the
 * layout's views, and the canvas and toast need the panel loaded.
 */
public String  _initialize(BA _ba,PanelWrapper _pnl) throws Exception{
innerInitialize(_ba);
_pnl.LoadLayout("PayamAAC",ba);
_pnl.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"background_service.png",Common.PerXToCurrent(100,ba),Common.PerYToCurrent(100,ba)).getObject());
// A 1000 ms interval, enabled at once, so _timer1_tick runs even before _show.
_timer1.Initialize(ba,"Timer1",1000);
_timer1.setEnabled(Common.True);
_cnv.Initialize(_pnl.getObject());
_toast._initialize(ba,(ActivityWrapper)(AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(_pnl.getObject()))));
return "";
}
public String  _internet_connected(boolean _connected) throws Exception{
if (_connected==Common.True) { 
// Sets only the shared flag; _jobdone sets it to true for each successful reply.
code_module._internetconnected = Common.True;
 }else {
code_module._internetconnected = Common.False;
 };
return "";
}
/**
 * Handles every HTTP reply started by _sendurl. A reply without "TimeServer" counts as the server
 * being down, and a reply with it is checked for marker words, so one reply can trigger several of
 * the actions below.
 */
public String  _jobdone(www.taxiirn.ir.aac_taxi_900022.httpjob _job) throws Exception{
String _result = "";
String _res = "";
String _newpm = "";
LabelWrapper _b0 = null;
LabelWrapper _b1 = null;
LabelWrapper _b2 = null;
long _width = 0L;
if (_job._success) { 
_result = _job._getstring();
_internet_connected(Common.True);
Common.ProgressDialogHide();
if (_result.contains("TimeServer")) { 
if (_result.contains("TimeServer")) { 
// "TimeServer" and "DateServer" are both 10 characters: "... TimeServer T DateServer D" gives a
// time of "T" and a date of "D".
code_module._timeserver = _result.substring(_result.indexOf("TimeServer")+10,_result.indexOf("DateServer")).trim();
 };
if (_result.contains("DateServer")) { 
code_module._dateserver = _result.substring(_result.indexOf("DateServer")+10).trim();
 };
// Only the text before "TimeServer" is searched for the markers below.
_res = _result.substring(0,_result.indexOf("TimeServer"));
code_module._chk_serverv = Common.True;
if (_res.contains("ListContact")) { 
_fillcontact(_res);
 };
_res.contains("SendPm");
if (_res.contains("HomePm")) { 
_fillhome(_res);
 };
// "SendPmOk" also contains "SendPm" and "HomePm" does not, so a send reply does not rebuild the
// home list.
if (_res.contains("SendPmOk")) { 
code_module._playringer(ba,6);
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
// Builds an own-message record with id 0 and name_e "me", taking its text from the box at reply
// time, and stores it through code_module._savenewpm.
_newpm = "(/id=0 id_e="+_id_e+"type_e="+_type_e+"text="+_text_pm.getText()+"time="+DateTime.Time(DateTime.getNow())+"date="+DateTime.Date(DateTime.getNow())+"name_e=me/)";
code_module._savenewpm(ba,_newpm);
_b0 = new LabelWrapper();
_b0.Initialize(ba,"Label");
_b0.setTextSize(12);
_b0.setGravity(Gravity.CENTER);
_b0.setColor(Colors.RGB(66,139,202));
_b0.setTextColor(Colors.RGB(255,255,255));
_b0.setTypeface(code_module._iransansmobile_bold.getObject());
// The bubble's side, text and time come from the shared code_module header, not from _newpm, so
// the header's contents at this point decide what is drawn.
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_btn_left = Common.PerXToCurrent(99,ba)-Common.PerYToCurrent(7,ba);
_b0.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,code_module._namecarbar)));
 }else {
_btn_left = Common.PerXToCurrent(1,ba);
_b0.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,_id_e)));
 };
_scrollview1.getPanel().AddView(_b0.getObject(),_btn_left,_offsety,Common.PerYToCurrent(7,ba),Common.PerYToCurrent(7,ba));
_b1 = new LabelWrapper();
_b1.Initialize(ba,"Label");
_b1.setTextSize(15);
_b1.setGravity(Gravity.TOP);
_b1.setTextColor(Colors.RGB(50,50,50));
_b1.setTypeface(code_module._iransansmobile.getObject());
_b1.setText(BA.ObjectToCharSequence(" "+code_module._record_payam_header.text.trim()+" "));
_b1.setText(BA.ObjectToCharSequence(_b1.getText().replace("\u06cc","\u064a")));
_b1.setGravity(Gravity.RIGHT);
_b1.setPadding(new int[]{Common.PerXToCurrent(4,ba),Common.DipToCurrent(10),Common.PerXToCurrent(4,ba),Common.DipToCurrent(10)});
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_btn_left = (int) (Common.PerXToCurrent(100,ba)-Common.PerXToCurrent(100,ba)*0.1-Common.DipToCurrent(10)-_bwidth-Common.DipToCurrent(3));
_b1.setColor(Colors.RGB(250,250,250));
_b1.setGravity(2);
 }else {
_b1.setColor(Colors.RGB(218,255,177));
_btn_left = Common.PerYToCurrent(7,ba)+Common.PerXToCurrent(2,ba);
_b1.setGravity(2);
 };
_scrollview1.getPanel().AddView(_b1.getObject(),_btn_left,_offsety+Common.DipToCurrent(10),_bwidth,_bheight);
// Uses the same clamp to 30%–70% of the screen width as FillChat.
_width = (long) (_cnv.MeasureStringWidth(_b1.getText(),code_module._iransansmobile.getObject(),16));
if (_width>Common.PerXToCurrent(70,ba)) { 
_width = Common.PerXToCurrent(70,ba);
 };
if (_width<Common.PerXToCurrent(30,ba)) { 
_width = Common.PerXToCurrent(30,ba);
 };
_b1.setWidth((int) (_width));
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_b1.setLeft(Common.PerXToCurrent(100,ba)-_b1.getWidth()-(Common.PerYToCurrent(7,ba)+Common.PerXToCurrent(2,ba)));
 }else {
_b1.setLeft((int) (Common.DipToCurrent(10)+Common.PerXToCurrent(100,ba)*0.1+Common.DipToCurrent(3)));
 };
_b1.setHeight(new StringUtils().MeasureMultilineTextHeight(_b1.getObject(),BA.ObjectToCharSequence(_b1.getText()))+Common.DipToCurrent(20));
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"chat-right.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"sabz.png",_b0.getWidth(),_b0.getHeight()).getObject());
 }else {
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"chat.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b0.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"ghermez.png",_b0.getWidth(),_b0.getHeight()).getObject());
 };
_b0.setTop(_b1.getHeight()+_b1.getTop()-_b0.getHeight());
_b2 = new LabelWrapper();
_b2.Initialize(ba,"Label");
_b2.setTextSize(10);
_b2.setColor(Colors.Transparent);
_b2.setTextColor(Colors.RGB(150,150,150));
_b2.setTypeface(code_module._iransansmobile_light.getObject());
_b2.setText(BA.ObjectToCharSequence(code_module._record_payam_header.time));
_scrollview1.getPanel().AddView(_b2.getObject(),_btn_left,_b1.getTop()+_b1.getHeight()+Common.DipToCurrent(5),_bwidth,_bheight);
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_b2.setGravity(Gravity.LEFT);
_b2.setLeft(_b1.getLeft()+Common.PerXToCurrent(2,ba));
 }else {
_b2.setGravity(Gravity.RIGHT);
_b2.setLeft(_b1.getLeft()-Common.PerXToCurrent(2,ba));
 };
_b2.setHeight((int) ((long) _cnv.MeasureStringHeight(_b2.getText(),code_module._iransansmobile_light.getObject(),10)*2L));
_b2.setWidth(_b1.getWidth());
// Moves _offsety below the new bubble, so later bubbles from _timer1_tick or this path are placed
// under it.
_offsety = _offsety+_b1.getHeight()+_b2.getHeight()+Common.PerYToCurrent(3,ba);
_scrollview1.getPanel().setHeight(_offsety+Common.PerYToCurrent(3,ba));
_scrollview1.setScrollPosition(_scrollview1.getPanel().getHeight());
code_module._record_payam_header.id_e = "";
// The text box is cleared only after the server confirms, so a failed send keeps the typed text.
_text_pm.setText(BA.ObjectToCharSequence(""));
code_module._record_payam_header.id_e = "";
_scrollview1.setScrollPosition(_offsety);
 };
if (_res.contains("(/Update")) { 
// Drops everything up to the first "/)", so the PAYAM check below finds the record that follows
// the update block.
_res = _res.substring(_res.indexOf("/)")+2);
 };
if (_res.contains("PAYAM(/id")) { 
// Example: "...PAYAM(/id=5 ... /)" stores "id=5 ... /)", with the "/)" added back because the cut
// stops before it.
code_module._savenewpm(ba,_res.substring(_res.indexOf("PAYAM(/")+7,_res.indexOf("/)"))+"/)");
 };
if (_res.contains("SendPmFail")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645")),Common.True);
 };
if (_res.contains("error")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637")),Common.True);
 };
 }else {
// Marks the server as down for other code that reads _chk_serverv.
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0633\u0631\u0648\u0631 \u0642\u0637\u0639 \u0627\u0633\u062a")),Common.False);
code_module._chk_serverv = Common.False;
 };
 }else {
Common.ProgressDialogHide();
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")),Common.True);
 };
// The job is released on each path, including failed ones.
_job._release();
return "";
}
public String  _lbl_contact_click() throws Exception{
// Shows the cached file only; no query is sent.
code_module._currentlayout = "contact";
_showsavecontact();
return "";
}
public String  _lbl_khane_click() throws Exception{
String _str = "";
// Shows the cached list at once, and the HomePm reply later rebuilds it through _jobdone and
// _fillhome.
code_module._currentlayout = "homepm";
_showsavehome();
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=HomePm&flag2="+code_module._type_shakhs;
_sendurl(_str);
return "";
}
public String  _lbl_refresh_click() throws Exception{
String _str = "";
// Refresh depends on the current view: the contact view asks for ListContact, the home view for
// HomePm, and the chat view sends nothing.
if ((code_module._currentlayout).equals("contact")) { 
_str = "";
Common.ProgressDialogShow(ba,BA.ObjectToCharSequence(auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
if (code_module._defaultcodetaxi.equals("900001") || code_module._defaultcodetaxi.equals("900009") || code_module._defaultcodetaxi.equals("900010")) { 
_str = "DriverID0="+code_module._namecarbar+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=ListContact&flag2="+code_module._type_shakhs;
 }else {
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=ListContact&flag2="+code_module._type_shakhs;
 };
_sendurl(_str);
 };
if ((code_module._currentlayout).equals("homepm") || (code_module._currentlayout).equals("homepm")) { 
Common.ProgressDialogShow(ba,BA.ObjectToCharSequence(auto_update._loc._localize("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f")+"..."));
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=HomePm&flag2="+code_module._type_shakhs;
_sendurl(_str);
 };
return "";
}
public String  _list_contact_itemclick(int _itemposition,Object _value) throws Exception{
Common.LogImpl("022609925",BA.ObjectToString(_value).trim(),0);
return "";
}
public String  _list_newpm_itemclick(int _itemposition,Object _value) throws Exception{
String _txt = "";
_txt = BA.ObjectToString(_value).trim();
Common.LogImpl("022675460",BA.ObjectToString(_list_newpm.getTag()),0);
Common.LogImpl("022675461",_txt,0);
return "";
}
/**
 * Back from the contact or chat view returns to the home list and returns true; Back on the home
 * list returns false, and any other key returns true.
 */
public boolean  _parent_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
if ((code_module._currentlayout).equals("homepm") == false) { 
_scrollview1.setVisible(Common.False);
_lbl_khane_click();
return Common.True;
 }
_setnullview();
return Common.False;
 }
return Common.True;
}
public String  _parent_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Asks the server for the home list, then shows the cached one through _lbl_khane_click, which
 * sends a HomePm query of its own.
 */
public String  _parent_resume() throws Exception{
String _str = "";
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=HomePm&flag2="+code_module._type_shakhs;
_sendurl(_str);
_lbl_khane_click();
return "";
}
/**
 * Every server query goes through here; the reply comes back to _jobdone because the job is
 * created with this object as its target.
 */
public String  _sendurl(String _query) throws Exception{
String _networkip = "";
String _wirelessip = "";
int _iponnetwork = 0;
SocketWrapper.ServerSocketWrapper _ss = null;
www.taxiirn.ir.aac_taxi_900022.httpjob _job = null;
try {
_networkip = "";
_wirelessip = "";
_iponnetwork = 0;
_ss = new SocketWrapper.ServerSocketWrapper();
// The server socket is opened only to read the device's addresses and is closed at once; port
// 21341 must be free for Initialize to succeed.
_ss.Initialize(ba,21341,"Net");
_networkip = _ss.GetMyIP();
_wirelessip = _ss.GetMyWifiIP();
_ss.Close();
// only loopback addresses means no network
if (_wirelessip.equals("127.0.0.1") && _networkip.equals("127.0.0.1")) { 
_iponnetwork = 0;
 }else {
_iponnetwork = 1;
 };
code_module._internetstatus = "WiFi_IP:"+_wirelessip+" Network_IP:"+_networkip;
if (_iponnetwork==1) { 
_job = new www.taxiirn.ir.aac_taxi_900022.httpjob();
_job._initialize(ba,"main",this);
// The query is appended to code_module._url_str, and spaces become %20; SendPm text is already
// URL-encoded, while the other queries rely on this replacement only.
code_module._aac_var = code_module._url_str+_query.trim();
code_module._aac_var = code_module._aac_var.replace(" ","%20");
_job._download(code_module._aac_var);
 }else {
// Hides the progress dialog that the calling handler may have shown, since no reply will arrive to
// hide it.
Common.ProgressDialogHide();
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u06cc\u0646\u062a\u0631\u0646\u062a 4")),Common.False);
 };
 } 
       catch (Exception e29) {
			// A failure here shows a toast, but the progress dialog stays visible.
			ba.setLastException(e29);
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e \u0627\u06cc\u0646\u062a\u0631\u0646\u062a")),Common.True);
 };
return "";
}
public String  _setnullview() throws Exception{
return "";
}
/**
 * Must run after _initialize, because it sizes views bound by LoadLayout and creates the header
 * labels whose event prefixes map to the click handlers of this class.
 */
public String  _show() throws Exception{
code_module._currentlayout = "homepm";
_text_pm.setColor(Colors.RGB(250,250,250));
_button_sendpm.setWidth(Common.PerXToCurrent(15,ba));
_button_sendpm.setGravity(Gravity.FILL);
_button_sendpm.setTop(Common.DipToCurrent(0));
_panel2.setHeight(Common.PerYToCurrent(8,ba));
_button_sendpm.setHeight(Common.PerYToCurrent(8,ba));
_button_sendpm.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"send.png",_button_sendpm.getWidth(),_button_sendpm.getHeight()).getObject());
_text_pm.setLeft(_button_sendpm.getWidth());
_text_pm.setWidth(Common.PerXToCurrent(100,ba)-_button_sendpm.getWidth());
_text_pm.setTop(Common.DipToCurrent(0));
_text_pm.setHeight(_button_sendpm.getHeight());
_panel1.setWidth(Common.PerXToCurrent(100,ba));
_img_back.Initialize(ba,"img_back");
// Header from left to right: refresh (0–27%), contact (27–54.1%), home (54–81.1%) and the close
// image from 81.1%, all 8% of the height.
_panel1.AddView(_img_back.getObject(),Common.PerXToCurrent((float) (81.1),ba),Common.PerYToCurrent(0,ba),Common.PerXToCurrent(20,ba),Common.PerYToCurrent(8,ba));
_img_back.SetBackgroundImageNew(Common.LoadBitmap(File.getDirAssets(),"close.png").getObject());
_img_back.setGravity(Gravity.FILL);
_lbl_khane.Initialize(ba,"lbl_Khane");
_lbl_khane.setTypeface(code_module._iransansmobile_bold.getObject());
_lbl_khane.setGravity(Gravity.CENTER_VERTICAL+Gravity.CENTER);
_lbl_khane.setTextSize((float) (16+code_module._fontalignsize));
_lbl_khane.setText(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0627\u0646\u0647")));
_lbl_khane.setTextColor(Colors.RGB(246,249,245));
_lbl_khane.setColor(Colors.RGB(48,48,48));
_panel1.AddView(_lbl_khane.getObject(),Common.PerXToCurrent(54,ba),Common.PerYToCurrent(0,ba),Common.PerXToCurrent((float) (27.1),ba),Common.PerYToCurrent(8,ba));
_lbl_contact.Initialize(ba,"lbl_Contact");
_lbl_contact.setTypeface(code_module._iransansmobile_bold.getObject());
_lbl_contact.setGravity(Gravity.CENTER_VERTICAL+Gravity.CENTER);
_lbl_contact.setTextSize((float) (16+code_module._fontalignsize));
_lbl_contact.setText(BA.ObjectToCharSequence(auto_update._loc._localize("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646")));
_lbl_contact.setTextColor(Colors.RGB(246,249,245));
_lbl_contact.setColor(Colors.RGB(48,48,48));
_panel1.AddView(_lbl_contact.getObject(),Common.PerXToCurrent(27,ba),Common.PerYToCurrent(0,ba),Common.PerXToCurrent((float) (27.1),ba),Common.PerYToCurrent(8,ba));
_lbl_refresh.Initialize(ba,"lbl_Refresh");
_lbl_refresh.setTypeface(code_module._iransansmobile_bold.getObject());
_lbl_refresh.setGravity(Gravity.CENTER_VERTICAL+Gravity.CENTER);
_lbl_refresh.setTextSize((float) (16+code_module._fontalignsize));
_lbl_refresh.setText(BA.ObjectToCharSequence(auto_update._loc._localize("\u0628\u0627\u0632\u06cc\u0627\u0628\u06cc")));
_lbl_refresh.setTextColor(Colors.RGB(246,249,245));
_lbl_refresh.setColor(Colors.RGB(48,48,48));
_panel1.AddView(_lbl_refresh.getObject(),Common.PerXToCurrent(0,ba),Common.PerYToCurrent(0,ba),Common.PerXToCurrent(27,ba),Common.PerYToCurrent(8,ba));
_panel2.setWidth(Common.PerXToCurrent(100,ba));
_panel2.setVisible(Common.False);
// The width uses the text box's earlier left, set from the send button's width, before the next
// line moves it 10 dip right of the button.
_text_pm.setWidth((_panel2.getWidth()-_text_pm.getLeft())-Common.DipToCurrent(20));
_text_pm.setLeft((_button_sendpm.getLeft()+_button_sendpm.getWidth())+Common.DipToCurrent(10));
_scrollview1.getPanel().setColor(Colors.RGB(228,228,228));
_panel1.setColor(Colors.RGB(210,210,210));
_panel2.setColor(Colors.RGB(250,250,250));
_scrollview1.setColor(Colors.RGB(228,228,228));
_text_pm.setTypeface(code_module._iransansmobile.getObject());
_text_pm.setGravity(Gravity.CENTER_VERTICAL);
_text_pm.setTextSize((float) (16+code_module._fontalignsize));
// The header takes the text box height, 8% of the screen, which FillChat and the list views
// subtract when sizing the scroll view.
_panel1.setHeight(_text_pm.getHeight());
code_module._setstatusbarcolor(ba,Colors.RGB(50,50,50));
// Runs last so that the first HomePm query and the cached home list use the finished layout.
_parent_resume();
return "";
}
/**
 * Redraws the contact list from payamcontact.afr: each record becomes a name button and a round id
 * button, both tagged with the record's Tag1 so that a tap opens that chat.
 */
public String  _showsavecontact() throws Exception{
RandomAccessFile _f = null;
ButtonWrapper _b0 = null;
ButtonWrapper _b1 = null;
String[] _parts = null;
String _idbtn = "";
_list_newpm.setVisible(Common.False);
_panel2.setVisible(Common.False);
_scrollview1.setVisible(Common.True);
_scrollview1.setWidth(Common.PerXToCurrent(100,ba));
_scrollview1.setHeight(Common.PerYToCurrent(100,ba)-_panel1.getHeight());
_scrollview1.setWidth(Common.PerXToCurrent(100,ba));
_scrollview1.setTop(_panel1.getHeight());
_scrollview1.getPanel().setHeight(_scrollview1.getHeight());
_scrollview1.getPanel().setColor(Colors.RGB(228,228,228));
_scrollview1.getPanel().RemoveAllViews();
_bwidth = (int) (Common.PerXToCurrent(100,ba)*0.5);
_bheight = (int) (Common.PerYToCurrent(100,ba)*0.1);
_offsety = (int) (_bheight/(double)3);
_btn_left = (int) ((Common.PerXToCurrent(100,ba)-_bwidth)/(double)2);
_btn_top = Common.DipToCurrent(10);
_f = new RandomAccessFile();
_filename_payam = "payamcontact.afr";
// With no file, the list stays empty and the panel height becomes the 10 dip starting _btn_top.
if (File.Exists(code_module._app_path,_filename_payam) && _filename_payam.equals("") == false) { 
_f.Initialize(code_module._app_path,_filename_payam,Common.True);
while (_f.CurrentPosition<_f.getSize()) {
code_module._record_payam_contact = (code_module._payamcontact)(_f.ReadObject(_f.CurrentPosition));
_parts = new String[0];
Arrays.fill(_parts,"");
// Splits at the literal _fillcontact put in place of " # ": parts[0] holds the id with its prefix
// and parts[1] the name; a String1 without that literal has no parts[1].
_parts = Regex.Split("\u0646\u0627\u0645:",code_module._record_payam_contact.String1);
_b0 = new ButtonWrapper();
// The event prefix "button" routes taps to _button_click, which reads the tag set below.
_b0.Initialize(ba,"button");
_b0.setTextSize(18);
_b0.setColor(Colors.Transparent);
_b0.setTextColor(Colors.RGB(90,90,90));
_b0.setTypeface(code_module._iransansmobile.getObject());
_b0.setText(BA.ObjectToCharSequence(_parts[1].replace("\u0646\u0627\u0645:","").trim()));
_b0.setGravity(Gravity.RIGHT);
_b0.setTag(code_module._record_payam_contact.Tag1);
_scrollview1.getPanel().AddView(_b0.getObject(),Common.PerXToCurrent(1,ba),_btn_top+Common.PerYToCurrent(1,ba),Common.PerXToCurrent(97,ba)-Common.PerYToCurrent(10,ba),_bheight);
_b1 = new ButtonWrapper();
_b1.Initialize(ba,"button");
_b1.setTextSize(14);
_b1.setColor(Colors.RGB(50,50,50));
_b1.setTextColor(Colors.RGB(250,250,250));
_b1.setTypeface(code_module._iransansmobile_medium.getObject());
_idbtn = code_module._en2fa(ba,_parts[0].replace("\u06a9\u062f :","").trim());
_b1.setText(BA.ObjectToCharSequence(_idbtn));
_b1.setTag(code_module._record_payam_contact.Tag1);
_scrollview1.getPanel().AddView(_b1.getObject(),Common.PerXToCurrent(98,ba)-Common.PerYToCurrent(10,ba),_btn_top+Common.PerYToCurrent(1,ba),Common.PerYToCurrent(10,ba),Common.PerYToCurrent(10,ba));
// The background is loaded after AddView so that LoadBitmapSample uses the button's real size.
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"ghermez.png",_b1.getWidth(),_b1.getHeight()).getObject());
// Rows advance by the name button's height plus 2% of the screen height.
_btn_top = _btn_top+_b0.getHeight()+Common.PerYToCurrent(2,ba);
 }
;
_f.Close();
 };
_scrollview1.getPanel().setHeight(_btn_top);
return "";
}
/**
 * Redraws the home list from payamhome.afr: each record becomes a name, a round id, a one-line
 * preview, an optional unread badge, the time and date, and a separator line, all tagged with
 * Tag1.
 */
public String  _showsavehome() throws Exception{
RandomAccessFile _f = null;
ButtonWrapper _b0 = null;
int _i = 0;
String[] _parts = null;
ButtonWrapper _b1 = null;
ButtonWrapper _b2 = null;
ButtonWrapper _b3 = null;
ButtonWrapper _b4 = null;
String _idbtn = "";
Reflection _r = null;
LabelWrapper _lbl = null;
_list_newpm.setVisible(Common.False);
_panel2.setVisible(Common.False);
_scrollview1.setVisible(Common.True);
_scrollview1.setWidth(Common.PerXToCurrent(100,ba));
_scrollview1.setHeight(Common.PerYToCurrent(100,ba)-_panel1.getHeight());
_scrollview1.setWidth(Common.PerXToCurrent(100,ba));
_scrollview1.setTop(_panel1.getHeight());
_scrollview1.getPanel().setHeight(_scrollview1.getHeight());
_scrollview1.getPanel().RemoveAllViews();
_bwidth = (int) (Common.PerXToCurrent(100,ba)*0.5);
_bheight = (int) (Common.PerYToCurrent(100,ba)*0.1);
_offsety = Common.DipToCurrent(10);
_btn_left = (int) ((Common.PerXToCurrent(100,ba)-_bwidth)/(double)2);
_btn_top = Common.DipToCurrent(10);
_f = new RandomAccessFile();
_filename_payam = "payamhome.afr";
if (File.Exists(code_module._app_path,_filename_payam) && _filename_payam.equals("") == false) { 
_f.Initialize(code_module._app_path,_filename_payam,Common.True);
while (_f.CurrentPosition<_f.getSize()) {
code_module._record_payam_home = (code_module._payamhome)(_f.ReadObject(_f.CurrentPosition));
if (code_module._record_payam_home.String2.contains("\u062a\u0639\u062f\u0627\u062f :")) { 
_i = 0;
_i = code_module._record_payam_home.String2.indexOf("\u062a\u0639\u062f\u0627\u062f :")+8;
code_module._record_payam_home.String2.substring(_i);
 };
_parts = new String[0];
Arrays.fill(_parts,"");
// Splits String1 exactly as _showsavecontact does, so each record needs the name literal that
// _fillhome inserts.
_parts = Regex.Split("\u0646\u0627\u0645:",code_module._record_payam_home.String1);
_b0 = new ButtonWrapper();
// The row's buttons share the prefix "button", so a tap on any of them opens the chat through
// _button_click.
_b0.Initialize(ba,"button");
_b0.setTextSize(15);
_b0.setColor(Colors.Transparent);
_b0.setTextColor(Colors.RGB(50,50,50));
_b0.setTypeface(code_module._iransansmobile_medium.getObject());
_b0.setText(BA.ObjectToCharSequence(_parts[1].replace("\u0646\u0627\u0645:","").trim()));
_b0.setGravity(Gravity.TOP+Gravity.RIGHT);
_b0.setTag(code_module._record_payam_home.Tag1);
_scrollview1.getPanel().AddView(_b0.getObject(),Common.PerXToCurrent(1,ba),_btn_top+Common.PerYToCurrent(1,ba),Common.PerXToCurrent(97,ba)-Common.PerYToCurrent(8,ba),Common.PerYToCurrent(8,ba));
_b1 = new ButtonWrapper();
_b1.Initialize(ba,"button");
_b1.setTextSize(14);
_b1.setTextColor(Colors.RGB(255,255,255));
_b1.setTypeface(code_module._iransansmobile_bold.getObject());
_idbtn = code_module._en2fa(ba,_parts[0].replace("\u06a9\u062f :","").trim());
_b1.setText(BA.ObjectToCharSequence(_idbtn));
_b1.setTag(code_module._record_payam_home.Tag1);
_scrollview1.getPanel().AddView(_b1.getObject(),Common.PerXToCurrent(98,ba)-Common.PerYToCurrent(8,ba),_btn_top+Common.PerYToCurrent(1,ba),Common.PerYToCurrent(8,ba),Common.PerYToCurrent(8,ba));
_b1.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"ghermez.png",_b1.getWidth(),_b1.getHeight()).getObject());
_b2 = new ButtonWrapper();
_b2.Initialize(ba,"button");
_b2.setTextSize(14);
_b2.setColor(Colors.Transparent);
_b2.setTextColor(Colors.RGB(50,50,50));
_b2.setGravity(Gravity.RIGHT);
_b2.setTypeface(code_module._iransansmobile_light.getObject());
_b2.setText(BA.ObjectToCharSequence(code_module._record_payam_home.String2));
_b2.setTag(code_module._record_payam_home.Tag1);
// The preview overlaps the bottom 4% of the id circle, so it sits just under the name.
_scrollview1.getPanel().AddView(_b2.getObject(),Common.PerXToCurrent(1,ba),_b1.getTop()+_b1.getHeight()-Common.PerYToCurrent(4,ba),Common.PerXToCurrent(95,ba)-Common.PerYToCurrent(7,ba),Common.PerYToCurrent(7,ba));
// single line with an ellipsis at the end
_r = new Reflection();
_r.Target = _b2.getObject();
_r.RunMethod2("setSingleLine",BA.ObjectToString(Common.True),"java.lang.boolean");
_r.RunMethod2("setEllipsize","END","android.text.TextUtils$TruncateAt");
// The badge is drawn only for a count above zero: "3" draws a badge with the digits from
// code_module._en2fa, while "0" draws none.
if (Double.parseDouble(code_module._record_payam_home.Tedad)>0) { 
_b3 = new ButtonWrapper();
_b3.Initialize(ba,"button");
_b3.setTextSize(10);
_b3.setColor(Colors.Transparent);
_b3.setTextColor(Colors.RGB(250,250,250));
_b3.setTypeface(code_module._iransansmobile_bold.getObject());
_b3.setText(BA.ObjectToCharSequence(code_module._en2fa(ba,code_module._record_payam_home.Tedad).trim()));
_b3.setTag(code_module._record_payam_home.Tag1);
_scrollview1.getPanel().AddView(_b3.getObject(),Common.PerXToCurrent(1,ba),(int) (_b1.getTop()+(_b1.getHeight()-Common.PerYToCurrent(6,ba))/(double)2),Common.PerYToCurrent(6,ba),Common.PerYToCurrent(6,ba));
_b3.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(),"khakestari.png",_b3.getWidth(),_b3.getHeight()).getObject());
 };
_b4 = new ButtonWrapper();
_b4.Initialize(ba,"button");
_b4.setTextSize(10);
_b4.setColor(Colors.Transparent);
_b4.setTextColor(Colors.RGB(150,150,150));
_b4.setGravity(Gravity.LEFT);
_b4.setTypeface(code_module._iransansmobile_light.getObject());
_b4.setText(BA.ObjectToCharSequence(code_module._record_payam_home.saat+" "+code_module._record_payam_home.Tarikh));
_b4.setTag(code_module._record_payam_home.Tag1);
_scrollview1.getPanel().AddView(_b4.getObject(),Common.PerXToCurrent(1,ba),_b2.getTop()+_b2.getHeight()-Common.PerYToCurrent(2,ba),Common.PerXToCurrent(97,ba)-Common.PerYToCurrent(7,ba),Common.PerYToCurrent(7,ba));
_lbl = new LabelWrapper();
_lbl.Initialize(ba,"label");
// A 1 dip separator, 96% of the width, just under the time label.
_scrollview1.getPanel().AddView(_lbl.getObject(),_btn_left,_b4.getTop()+_b4.getHeight()-Common.PerYToCurrent(1,ba),_bwidth,_bheight);
_lbl.setHeight(Common.DipToCurrent(1));
_lbl.setWidth(Common.PerXToCurrent(96,ba));
_lbl.setLeft(Common.PerXToCurrent(2,ba));
_lbl.setColor(Colors.RGB(150,150,150));
// Each row takes a fixed 18% of the screen height, whatever its contents.
_btn_top = _btn_top+Common.PerYToCurrent(18,ba);
 }
;
_f.Close();
 };
_scrollview1.getPanel().setHeight(_btn_top);
return "";
}
public String  _text_pm_enterpressed() throws Exception{
return "";
}
/**
 * Runs every second. It first finishes a pending scroll to the bottom, then, only in the chat view
 * with _newpmrecived set, draws the shared header's message if it belongs to the open chat and
 * asks the server for updates.
 */
public String  _timer1_tick() throws Exception{
LabelWrapper _b0 = null;
LabelWrapper _line = null;
LabelWrapper _b1 = null;
LabelWrapper _b2 = null;
long _h1 = 0L;
double _w1 = 0;
String _str = "";
try {
// The "end" tag is set by FillChat when it finishes, so the scroll happens after all its bubbles
// exist.
if ((_button_sendpm.getTag()).equals("end")) { 
_scrollview1.setScrollPosition(_scrollview1.getPanel().getHeight());
_button_sendpm.setTag("");
 };
if ((code_module._currentlayout).equals("chat") == false || code_module._newpmrecived==Common.False) { 
return "";
 };
// The flag is cleared before the chat check, so a message for another chat does not trigger again
// on the next tick.
code_module._newpmrecived = Common.False;
if (!(code_module._record_payam_header.id_e.trim().equals(_id_e) && code_module._record_payam_header.type_e.trim().equals(_type_e))) { 
return "";
 };
_b0 = new LabelWrapper();
_b0.Initialize(ba,"Label");
_b0.setTextSize(12);
_b0.setGravity(Gravity.TOP);
_b0.setColor(Colors.RGB(66,139,202));
_b0.setTextColor(Colors.RGB(250,250,250));
_b0.setTypeface(code_module._iransansmobile_medium.getObject());
code_module._namecarbar = code_module._namecarbar.replace("\u06cc","\u064a");
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
// Name label: own messages go 10% of the width plus 10 dip in from the right, others 10 dip from
// the left; the label is 10% of the width wide.
_btn_left = (int) (Common.PerXToCurrent(100,ba)-Common.PerXToCurrent(100,ba)*0.1-Common.DipToCurrent(10));
_b0.setGravity(Gravity.CENTER_HORIZONTAL);
_b0.setText(BA.ObjectToCharSequence(code_module._namecarbar+" "));
 }else {
_btn_left = Common.DipToCurrent(10);
_b0.setGravity(Gravity.CENTER_HORIZONTAL);
_b0.setText(BA.ObjectToCharSequence(_id_e+" "));
 };
_scrollview1.getPanel().AddView(_b0.getObject(),_btn_left,_offsety,(int) (Common.PerXToCurrent(100,ba)*0.1),_bheight);
// Twice the text height measured at size 14, so the name is not cut off.
_b0.setHeight((int) (_cnv.MeasureStringHeight(_b0.getText(),code_module._iransansmobile_medium.getObject(),14)*2.0F));
_line = new LabelWrapper();
_line.Initialize(ba,"label");
_line.setTextSize(18);
_line.setColor(Colors.RGB(0,0,0));
_scrollview1.getPanel().AddView(_line.getObject(),_btn_left,_b0.getHeight()+_offsety+Common.DipToCurrent(1),_bwidth,Common.DipToCurrent(2));
_line.setHeight(Common.DipToCurrent(1));
_line.setWidth(_b0.getWidth());
_line.setLeft(_b0.getLeft());
_b1 = new LabelWrapper();
_b1.Initialize(ba,"Label");
_b1.setTextSize(20);
_b1.setGravity(Gravity.TOP);
_b1.setTextColor(Colors.RGB(0,0,0));
_b1.setTypeface(code_module._iransansmobile_medium.getObject());
code_module._record_payam_header.text = code_module._record_payam_header.text.replace("\u06cc","\u064a");
_b1.setText(BA.ObjectToCharSequence(" "+code_module._record_payam_header.text.trim()+" "));
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_btn_left = (int) (Common.PerXToCurrent(100,ba)-Common.PerXToCurrent(100,ba)*0.1-Common.DipToCurrent(10)-_bwidth-Common.DipToCurrent(3));
_b1.setColor(Colors.RGB(250,250,250));
_b1.setGravity(2);
 }else {
_b1.setColor(Colors.RGB(218,255,177));
_btn_left = (int) (Common.DipToCurrent(10)+Common.PerXToCurrent(100,ba)*0.1+Common.DipToCurrent(3));
_b1.setGravity(Gravity.LEFT);
 };
_scrollview1.getPanel().AddView(_b1.getObject(),_btn_left,_offsety+Common.DipToCurrent(10),_bwidth,_bheight);
_h1 = (long) (_cnv.MeasureStringHeight(_b1.getText(),code_module._iransansmobile_medium.getObject(),20));
// The line height is at least _bheight: on a 1920 px screen, a measured 50 px becomes 96.
if (_h1<=_bheight) { 
_h1 = _bheight;
 };
_w1 = (long) (_cnv.MeasureStringWidth(_b1.getText(),code_module._iransansmobile_medium.getObject(),20));
// one line height per label width of text, plus one extra line
_b1.setHeight((int) (_w1/_b1.getWidth()*_h1+_h1));
_line = new LabelWrapper();
_line.Initialize(ba,"label");
_line.setTextSize(18);
_line.setColor(Colors.RGB(66,139,202));
_scrollview1.getPanel().AddView(_line.getObject(),_btn_left,_offsety+Common.DipToCurrent(10)+_b1.getHeight()+Common.DipToCurrent(2),_bwidth,_bheight);
_line.setHeight(Common.DipToCurrent(3));
_line.setWidth(_b1.getWidth());
_line.setLeft(_b1.getLeft());
_b2 = new LabelWrapper();
_b2.Initialize(ba,"Label");
_b2.setTextSize(10);
_b2.setColor(Colors.RGB(238,238,238));
_b2.setTextColor(Colors.RGB(0,0,0));
_b2.setTypeface(code_module._iransansmobile_medium.getObject());
_b2.setText(BA.ObjectToCharSequence(code_module._record_payam_header.time));
if (code_module._record_payam_header.id.trim().equals("0") && code_module._record_payam_header.name_e.trim().equals("me")) { 
_b2.setGravity(Gravity.CENTER_HORIZONTAL);
 }else {
_b2.setGravity(Gravity.CENTER_HORIZONTAL);
 };
_scrollview1.getPanel().AddView(_b2.getObject(),_btn_left,_b1.getTop()+_b1.getHeight()+Common.DipToCurrent(3),_bwidth,_bheight);
_b2.setHeight((int) ((long) _cnv.MeasureStringHeight(_b2.getText(),code_module._iransansmobile_medium.getObject(),10)*2L));
// Adds the bubble, the time label and 10 dip, so the next message starts below this one.
_offsety = _offsety+_b1.getHeight()+_b2.getHeight()+Common.DipToCurrent(10);
_scrollview1.getPanel().setHeight(_b2.getTop()+_b2.getHeight()+Common.DipToCurrent(10));
code_module._record_payam_header.id_e = "";
DateTime.setTimeFormat("HH:mm");
DateTime.setDateFormat("yyyy/MM/dd");
code_module._getlastidpm(ba);
// The header id of the message just drawn is sent as id, with the same unencoded UpdatePm form as
// FillChat.
_str = "type_e="+code_module._type_shakhs+"id_d="+_id_e+"type_d="+_type_e+"id="+code_module._record_payam_header.id;
_str = "DriverID0="+code_module._namecarbar+"&longitude0="+BA.NumberToString(aac_gps._longitudegps)+"&latitude0="+BA.NumberToString(aac_gps._latitudegps)+"&altitude0="+code_module._version+"&Date0="+DateTime.Date(DateTime.getNow())+"&Time0="+DateTime.Time(DateTime.getNow())+"&flag1=UpdatePm&flag2="+_str+"&LastIdPm="+code_module._lastidpm;
_sendurl(_str);
_scrollview1.setScrollPosition(_offsety);
return "";
 } 
       catch (Exception e119) {
			ba.setLastException(e119);
Common.ToastMessageShow(BA.ObjectToCharSequence(auto_update._loc._localize("\u062e\u0637\u0627 \u062f\u0631 \u067e\u0627\u0633\u062e")),Common.True);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stored so that Common.Sender inside the called sub returns this sender.
BA.senderHolder.set(sender);
// Only JOBDONE is dispatched here, and any other name returns SubNotFound to the caller.
if (BA.fastSubCompare(sub, "JOBDONE"))
	return _jobdone((www.taxiirn.ir.aac_taxi_900022.httpjob) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
