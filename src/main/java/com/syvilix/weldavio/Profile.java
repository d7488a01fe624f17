/*
 * Holds string fields in a map keyed by name. The constructor presets eleven keys to "", and get
 * turns a missing or null value into "", so callers never receive null.
 */
package com.syvilix.weldavio;

import java.util.HashMap;

public class Profile
{
	private HashMap<String, String> hash = new HashMap<String, String>();

	public Profile()
	{
		// initialize the hasMap
		this.set("url", "");
		this.set("name", "");
		this.set("icon", "");
		this.set("urlpath", "");
		this.set("application_name", "");
		this.set("application_details", "");
		this.set("version", "");
		this.set("apps_email", "");
		this.set("access_key", "");
		this.set("icon_name", "");
		this.set("modified_date", "");

	}

    public void set(String field, String val)
	{
		this.hash.put(field, val);
	}

	public String get(String field)
	{
		String ret = this.hash.get(field);
		if (ret == null)
		{
			ret = "";
		}
		return ret;
	}


}
