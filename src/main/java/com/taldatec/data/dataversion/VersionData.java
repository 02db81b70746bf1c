package com.taldatec.data.dataversion;

import com.taldatec.data.BaseDefData;

/**
 * Version of the game data, read by ObjDataLoader from the Lua global VersionData and compared with
 * the data version the client reports.
 */
public class VersionData extends BaseDefData {
	public static int Version;
}
