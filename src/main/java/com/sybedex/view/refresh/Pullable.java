/*
 * Two yes/no checks: whether a pull down is allowed now, and whether a pull up is.
 */
package com.sybedex.view.refresh;

public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
