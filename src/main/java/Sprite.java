// Sprite: frames cut from one PNG sheet per style; also the bitmap font (glyph = frame ch - 32).
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
	public static int textWidth;
	public static int textHeight;

	public boolean flipped;
	public Image[][] frames = new Image[0][0];
	int[] widths = new int[0];
	int[] heights = new int[0];
	int[] offsetsX = new int[0];
	int[] offsetsY = new int[0];
	int style;
	int spacing;
	int glyphHeight;

	public Sprite()
	{
	}

	/**
	 * Entry: u8 styles, u8 frames, per frame u8 w, u8 h, s8 ox, s8 oy, then per style
	 * u16 BE length + PNG sheet with the frames left to right from x 0, y 0.
	 * Bad or missing data leaves the sprite empty.
	 */
	void load(byte[] data, int offset)
	{
		try
		{
			int p = offset;
			// Counts and sizes are read unsigned, 0..255. The offsets below stay signed,
			// -128..127.
			int styles = data[p++] & 0xff;
			int n = data[p++] & 0xff;
			int[] w = new int[n], h = new int[n], ox = new int[n], oy = new int[n];
			int line = 0;
			for(int i = 0; i < n; i++)
			{
				w[i] = data[p++] & 0xff;
				h[i] = data[p++] & 0xff;
				ox[i] = data[p++];
				oy[i] = data[p++];
				// The tallest frame sets glyphHeight, the line height for text.
				if(h[i] > line)
					line = h[i];
			}
			Image[][] f = new Image[styles][n];
			for(int s = 0; s < styles; s++)
			{
				// Example: bytes 0x01 0x2C give a 300-byte PNG after the two length bytes.
				int len = (data[p] & 0xff) << 8 | data[p + 1] & 0xff;
				Image sheet = Image.createImage(data, p + 2, len);
				p += 2 + len;
				int x = 0;
				for(int i = 0; i < n; i++)
				{
					f[s][i] = Image.createImage(sheet, x, 0, w[i], h[i], 0);
					x += w[i];
				}
			}
			// Fields change only once every sheet is cut, so a failure leaves the earlier frames,
			// which are empty at first.
			frames = f;
			widths = w;
			heights = h;
			offsetsX = ox;
			offsetsY = oy;
			glyphHeight = line;
		}
		catch(Throwable t)
		{
		}
	}

	int getFrameWidth(int frame)
	{
		return widths[frame];
	}

	// null when the sprite has no such frame
	Image getImage(int style, int frame)
	{
		// Chars outside the font map to missing frames and draw nothing.
		if(style < 0 || style >= frames.length || frame < 0 || frame >= frames[style].length)
			return null;
		return frames[style][frame];
	}

	void setStyle(int s)
	{
		style = s < 0 || s >= frames.length ? 0 : s;
	}

	void setSpacing(int px)
	{
		spacing = px;
	}

	static void clearCache()
	{
	}

	// flags bit 0: mirrored into [x - w, x)
	void drawFrame(Graphics g, int frame, int x, int y, int flags, int p6, int p7)
	{
		Image im = getImage(style, frame);
		if(im == null)
			return;
		if((flags & 1) != 0)
			g.drawRegion(im, 0, 0, widths[frame], heights[frame], javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, x - offsetsX[frame] - widths[frame], y + offsetsY[frame], Graphics.TOP | Graphics.LEFT);
		else
			g.drawImage(im, x + offsetsX[frame], y + offsetsY[frame], Graphics.TOP | Graphics.LEFT);
	}

	void drawCell(Graphics g, int frame, int x, int y, int flags)
	{
		drawFrame(g, frame, x, y, flags, 0, 0);
	}

	int charWidth(char c)
	{
		// Example: ' ' is glyph 0 and 'A' is glyph 33. Chars outside the font have width 0.
		int i = c - 32;
		return i < 0 || i >= widths.length ? 0 : widths[i];
	}

	int lineWidth(String s)
	{
		int w = 0;
		for(int i = 0; i < s.length(); i++)
			w += charWidth(s.charAt(i));
		return w;
	}

	static Vector split(String s)
	{
		Vector v = new Vector();
		int start = 0, nl;
		while((nl = s.indexOf('\n', start)) >= 0)
		{
			v.addElement(s.substring(start, nl));
			start = nl + 1;
		}
		// The tail is always added: "a\n" gives two lines, and the empty string gives one empty
		// line.
		v.addElement(s.substring(start));
		return v;
	}

	void measure(String s)
	{
		Vector v = split(s);
		int w = 0;
		for(int i = 0; i < v.size(); i++)
		{
			int l = lineWidth((String)v.elementAt(i));
			if(l > w)
				w = l;
		}
		textWidth = w;
		textHeight = v.size() * glyphHeight;
	}

	void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		measure(s);
		drawLines(g, split(s), x, y, anchor, glyphHeight);
	}

	// word wrap at spaces to 126 px; a word longer than that is broken
	void drawWrapped(Graphics g, String s, int x, int y, int anchor)
	{
		Vector in = split(s), v = new Vector();
		for(int i = 0; i < in.size(); i++)
		{
			String p = (String)in.elementAt(i);
			while(lineWidth(p) > 126)
			{
				// cut starts at 1, so each line takes at least one char, and a glyph wider than
				// 126 still moves on.
				int cut = 1, w = charWidth(p.charAt(0));
				while(cut < p.length() && w + charWidth(p.charAt(cut)) <= 126)
					w += charWidth(p.charAt(cut++));
				// A space at index 0 is not used as a break. The space found is dropped from both
				// lines.
				int sp = p.lastIndexOf(' ', cut);
				if(sp > 0)
				{
					v.addElement(p.substring(0, sp));
					p = p.substring(sp + 1);
				}
				else
				{
					v.addElement(p.substring(0, cut));
					p = p.substring(cut);
				}
			}
			v.addElement(p);
		}
		// Wrapped lines add spacing between lines, which drawString does not.
		drawLines(g, v, x, y, anchor, glyphHeight + spacing);
	}

	// each line aligned at x; the vertical anchor moves the whole block
	void drawLines(Graphics g, Vector v, int x, int y, int anchor, int advance)
	{
		int h = v.size() * advance;
		// Example: 3 lines of advance 10 with VCENTER start 15 px above y.
		if((anchor & Graphics.VCENTER) != 0)
			y -= h / 2;
		else if((anchor & Graphics.BOTTOM) != 0)
			y -= h;
		for(int i = 0; i < v.size(); i++)
		{
			String l = (String)v.elementAt(i);
			int cx = x;
			if((anchor & Graphics.HCENTER) != 0)
				cx -= lineWidth(l) / 2;
			else if((anchor & Graphics.RIGHT) != 0)
				cx -= lineWidth(l);
			for(int j = 0; j < l.length(); j++)
			{
				drawFrame(g, l.charAt(j) - 32, cx, y, 0, 0, 0);
				cx += charWidth(l.charAt(j));
			}
			y += advance;
		}
	}
}
