/*
 * Holds one battle definition row: its ID and a flat int array stored in RedSide2.
 */
package com.taldatec.data.battledef;

import com.taldatec.data.BaseDefData;

public class BattleDefData extends BaseDefData {
	public int ID;//战场ID
	public int[] RedSide2;//怪物
}
