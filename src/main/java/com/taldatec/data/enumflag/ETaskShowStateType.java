/*
 * Two display states for tasks: hidden or shown.
 */
package com.taldatec.data.enumflag;

public enum ETaskShowStateType
{
	HIDE,
	SHOW,
}
