/*
 * Task lifecycle states; callers store their ordinals as bytes, so order matters.
 */
package com.taldatec.data.enumflag;

public enum ETaskStateType
{
	UNABLE,
	ING,
	FINISH,
	AWARD,
	;
}
