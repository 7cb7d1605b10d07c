// Cursor: plays a sequence of a Sprite at a position on GameCanvas's paint Graphics.
public class Cursor
{
	public boolean animating;
	public boolean visible;
	public int[] bounds = new int[4];
	public int[] kinds = new int[1];
	Sprite sprite;
	int x, y, offsetX, offsetY;

	Cursor(Sprite s)
	{
		sprite = s;
	}

	// the sprites carry no sequence data: every sequence is one step of frame 0
	void start(int anim, int[] xy)
	{
		x = xy[0];
		y = xy[1];
		kinds[0] = anim;
		animating = visible = true;
		// Bounds are set at the start point at once, so they hold before the first draw.
		place(x, y);
	}

	// bounds of frame 0 drawn at (px, py)
	void place(int px, int py)
	{
		bounds[0] = px + sprite.offsetsX[0];
		bounds[1] = py + sprite.offsetsY[0];
		bounds[2] = sprite.getFrameWidth(0);
		bounds[3] = sprite.heights[0];
	}

	void hide()
	{
		visible = false;
		animating = false;
	}

	void setOffset(int dx, int dy)
	{
		offsetX = dx;
		offsetY = dy;
	}

	void erase()
	{
	}

	void draw(int dx, int dy)
	{
		int px = x + offsetX + dx, py = y + offsetY + dy;
		sprite.drawFrame(GameCanvas.canvasGraphics, 0, px, py, 0, 0, 0);
		// After a draw the bounds follow the drawn spot, offset and shift included, while x and y
		// keep the start point.
		place(px, py);
	}

	// one step per sequence, so the sequence ends here; the frame stays
	void advance()
	{
		animating = false;
	}
}
