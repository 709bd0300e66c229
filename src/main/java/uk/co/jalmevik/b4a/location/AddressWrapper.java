/*
 * Exposes an android.location.Address to scripts as read-only properties. Each getter forwards to
 * the Address held through AbsObjectWrapper, so one must be set, by the one-argument constructor
 * or setObject, before any getter is used. Only getAddressLines does more than forward: it copies
 * the address lines into a script List.
 */
package uk.co.jalmevik.b4a.location;

import android.location.Address;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.Author("Example Author")
@BA.ShortName("Address")
public class AddressWrapper extends AbsObjectWrapper<Address> {
	/**
	 * Leaves no Address wrapped; a caller must set one before reading properties.
	 */
	public AddressWrapper() {
		
	}
	
	public AddressWrapper(Address Address) {
		setObject(Address);
	}
	
	/**
	 * Copies address lines from index 0 through getMaxAddressLineIndex inclusive. A maximum index
	 * of 2 yields three entries. When the Address has no lines, that index is -1, the loop never
	 * runs, and the list is empty.
	 */
	public List getAddressLines() {
		List result = new List();
		result.Initialize();
		for (int i = 0, n = getObject().getMaxAddressLineIndex(); i <= n; i++) {
			 result.Add(getObject().getAddressLine(i));
		}
		return result;
	}
	
	public String getAdminArea() {
		return getObject().getAdminArea();
	}
	
	public String getCountryCode() {
		return getObject().getCountryCode();
	}
	
	public String getCountryName() {
		return getObject().getCountryName();
	}
	
	public String getFeatureName() {
		return getObject().getFeatureName();
	}
	
	/**
	 * The value is only meaningful when HasLatitude is true. The same holds for getLongitude and
	 * HasLongitude.
	 */
	public double getLatitude() {
		return getObject().getLatitude();
	}
	
	public String getLocality() {
		return getObject().getLocality();
	}
	
	public double getLongitude() {
		return getObject().getLongitude();
	}
	
	public String getPhone() {
		return getObject().getPhone();
	}
	
	public String getPostalCode() {
		return getObject().getPostalCode();
	}
	
	public String getPremises() {
		return getObject().getPremises();
	}
	
	public String getSubAdminArea() {
		return getObject().getSubAdminArea();
	}
	
	public String getSubLocality() {
		return getObject().getSubLocality();
	}
	
	public String getSubThoroughfare() {
		return getObject().getSubThoroughfare();
	}
	
	public String getThoroughfare() {
		return getObject().getThoroughfare();
	}
	
	public String getUrl() {
		return getObject().getUrl();
	}
	
	/**
	 * Lets a script tell an unset latitude apart from a real one before trusting getLatitude.
	 */
	public boolean HasLatitude() {
		return getObject().hasLatitude();
	}
	
	public boolean HasLongitude() {
		return getObject().hasLongitude();
	}
}
