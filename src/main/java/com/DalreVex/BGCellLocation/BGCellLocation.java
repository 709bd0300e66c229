/*
 * Looks up a cell tower's coordinates from its cell id and location area code over HTTP, and lists
 * the neighbouring cells the phone's telephony service reports. Both getCellLocation variants call
 * RqsLocation. RqsLocation opens a POST connection, has WriteData serialize the binary request,
 * then reads a status int and two coordinate ints into myLatitude and myLongitude. The two
 * variants differ only in how they format those shared fields.
 */
package com.DalreVex.BGCellLocation;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@BA.Author("Sample Author")
@BA.ShortName("BGCellLocation")
@BA.Version(1.01F)
public class BGCellLocation {
	private TelephonyManager tMgr;
	/**
	 * Set only by a successful lookup, as scaled integers. A failed lookup leaves the values from
	 * the previous success in place.
	 */
	int myLatitude, myLongitude ;

	/**
	 * Divides both stored ints by 1000000f. For example, 1500000 and -2250000 give "1.5,-2.25".
	 * Returns "not found" when the lookup throws or the reply status is non-zero. The ba argument
	 * is not read.
	 */
	public String getCellLocation(BA ba, int cid, int lac)
	{
		if (RqsLocation(cid,  lac))
			return myLatitude / 1000000f +","+ myLongitude / 1000000f;
		else return "not found";
	}

	/**
	 * Same lookup, but returns the stored integers without scaling, e.g. "1500000,-2250000".
	 */
	public String getCellLocation2(BA ba, int cid, int lac)
	{
		if (RqsLocation(cid,  lac))
			return myLatitude +","+ myLongitude;
		else return "not found";
	}

	/**
	 * Returns true only when the reply's status int is 0. Any IOException is printed and turns
	 * into false.
	 */
	private Boolean RqsLocation(int cid, int lac)
	{
		Boolean Result = false;
		HttpURLConnection cnt = null;

		try 
		{
			URL url = new URL("http://www.google.com/glm/mmap");

			cnt = (HttpURLConnection) url.openConnection();

			cnt.setRequestMethod("POST");
			cnt.setDoOutput(true);
			cnt.setDoInput(true);

			cnt.connect();

			// The request body has to be written before getInputStream, because reading the
			// response is what completes the exchange on an HttpURLConnection.
			OutputStream out = cnt.getOutputStream();
			WriteData(out, cid, lac);

			InputStream in = cnt.getInputStream();
			DataInputStream dis = new DataInputStream(in);

			// response header fields, not used
			dis.readShort();
			dis.readByte();

			// Coordinates are read only when this status is 0. Any other value ends parsing and
			// the result stays false.
			int code = dis.readInt();

			if (code == 0) 
			{
				myLatitude = dis.readInt();
				myLongitude = dis.readInt();

				Result = true;
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike, so the connection is released even when an
			// IOException was thrown mid-exchange.
			if (cnt != null)
				cnt.disconnect();
		}

		return Result;
	}

	/**
	 * Serializes the request with DataOutputStream. Numbers are big-endian, and each writeUTF
	 * string is a 2-byte length followed by its modified UTF-8 bytes. The caller's cid and lac sit
	 * between fixed leading and trailing fields.
	 */
	private void WriteData(OutputStream out, int cid, int lac)
			throws IOException
			{
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeShort(21);
		dos.writeLong(0);
		dos.writeUTF("en");
		dos.writeUTF("Android");
		dos.writeUTF("1.0");
		dos.writeUTF("Web");
		dos.writeByte(27);

		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(3);
		dos.writeUTF("");

		dos.writeInt(cid);
		dos.writeInt(lac);

		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(0);
		// Pushes any bytes held by the wrapper through to the connection's output stream before
		// the caller starts reading the response.
		dos.flush();
			}

/**
 * Fetches the telephony service anew on each call. Returns one "cid,rssi" string per neighbouring
 * cell, or an empty list when none are reported.
 */
public List<String> getNeighboringCells(BA ba)
{
     tMgr = (TelephonyManager) ba.context.getSystemService(Context.TELEPHONY_SERVICE);
      List<NeighboringCellInfo> neighboringCellInfo = tMgr.getNeighboringCellInfo();
      List<String> neigbhours = new ArrayList<String>();
      for(NeighboringCellInfo i : neighboringCellInfo ) {
             neigbhours.add(i.getCid() + "," + i.getRssi());
      }

      return neigbhours;
}
}
