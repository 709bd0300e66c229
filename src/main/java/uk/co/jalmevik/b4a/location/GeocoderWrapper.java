/*
 * Runs geocoding lookups on a background task and reports the results as an event. One of the
 * Initialize methods must come first: it creates the Geocoder with the default, a language, or a
 * language-and-country locale, and stores the lower-cased event name. Each lookup then submits a
 * Runnable through BA, wraps every returned Address in an AddressWrapper, and raises
 * "<eventname>_geocodedone" with that array and the caller's Tag. The event name and the task
 * counter are static, so all instances share them, and the most recent Initialize call decides the
 * event name for every instance.
 */
package uk.co.jalmevik.b4a.location;

import android.location.Address;
import android.location.Geocoder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@BA.Author("Example Author")
@BA.ShortName("Geocoder")
@BA.Version(2.00f)
public class GeocoderWrapper extends AbsObjectWrapper<Geocoder> {
	/**
	 * Each lookup draws two ids from this counter, one to submit the task and one to raise its
	 * event, so ids grow by two per lookup across all instances.
	 */
	private static final AtomicInteger mTaskId = new AtomicInteger();
	private static String mEventName = null;
	
	public void Initialize(BA ba, String EventName) {
		setObject(new Geocoder(ba.context));
		// Lower-cased with BA.cul. An EventName of "GeoEvt" makes the raised event
		// "geoevt_geocodedone".
		mEventName = EventName.toLowerCase(BA.cul);
	}
	
	public void Initialize2(BA ba, String EventName, String Language) {
		setObject(new Geocoder(ba.context, new Locale(Language)));
		mEventName = EventName.toLowerCase(BA.cul);
	}
	
	public void Initialize3(BA ba, String EventName, String Language, String Country) {
		setObject(new Geocoder(ba.context, new Locale(Language, Country)));
		mEventName = EventName.toLowerCase(BA.cul);
	}
	
	/**
	 * Reverse lookup from coordinates to at most MaxResults addresses. The method returns at once,
	 * and the answer arrives only through the event.
	 */
	public void GetFromLocation(final BA pBA, final double Latitude, final double Longitude, final int MaxResults, final Object Tag) {
		pBA.submitRunnable(new Runnable() {
			@Override
			public void run() {
                AddressWrapper list[] = null;
				try {
					List<Address> result = getObject().getFromLocation(Latitude, Longitude, MaxResults);
					list = new AddressWrapper[result.size()];
					for (int i = 0; i < result.size(); i++) {
						list[i] = new AddressWrapper(result.get(i));
					}
				} catch (IllegalArgumentException e) {
					list = new AddressWrapper[0];
					 e.printStackTrace();
				} catch (IOException e) {
					list = new AddressWrapper[0];
					e.printStackTrace();
				}
				// Raised from the worker thread through raiseEventFromDifferentThread. The
				// arguments are the address array followed by the untouched Tag, so a handler can
				// match a result to its request.
				pBA.raiseEventFromDifferentThread(GeocoderWrapper.this, null, mTaskId.getAndIncrement(), mEventName + "_geocodedone", true, new Object[] {list, Tag});
			}
		}, null, mTaskId.getAndIncrement());
	}
	
	/**
	 * Forward lookup from a place name, using the same flow and error handling as GetFromLocation.
	 * Here the result array is a field of the Runnable instead of a local.
	 */
	public void GetFromLocationName(final BA pBA, final String LocationName, final int MaxResults, final Object Tag) {
		pBA.submitRunnable(new Runnable() {
			AddressWrapper list[] = null;
			@Override
			public void run() {
				try {
					List<Address> result = getObject().getFromLocationName(LocationName, MaxResults);
					list = new AddressWrapper[result.size()];
					for (int i = 0; i < result.size(); i++) {
						list[i] = new AddressWrapper(result.get(i));
					}
				} catch (IllegalArgumentException e) {
					  list = new AddressWrapper[0];
					 e.printStackTrace();
				} catch (IOException e) {
					list = new AddressWrapper[0];
					e.printStackTrace();
				}
				pBA.raiseEventFromDifferentThread(GeocoderWrapper.this, null, mTaskId.getAndIncrement(), mEventName + "_geocodedone", true, new Object[] {list, Tag});
			}
		}, null, mTaskId.getAndIncrement());
	}
}
