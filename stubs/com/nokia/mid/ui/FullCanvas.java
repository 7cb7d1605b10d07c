// Stand-in for the Nokia UI API's full-screen canvas, which no registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike the library class, this stub defines no KEY_SOFTKEY constants.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
