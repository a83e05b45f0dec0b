package com.ixtalix.photo.activity;

/**
 * Reordering constants changes their ordinal() values and the order values() returns.
 */
public enum MainTab{
	TAB_SUBSCRIBE,
	TAB_ORDER,
	TAB_USER,
	TAB_ORDER_BOOK,
	TAB_ORDER_SALE,
}/* end of MainTab */
