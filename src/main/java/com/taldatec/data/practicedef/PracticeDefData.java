package com.taldatec.data.practicedef;

import com.taldatec.data.BaseDefData;

/**
 * A practice floor; row id = floor. The costs are paid to reach this floor.
 */
public class PracticeDefData extends BaseDefData {
	public int ID;
	// PracticeMirror items
	public int MirrorNum;
	// pieces of the chosen card
	public int PieceNum;
}
