package stickerkit;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something laid over the picture: its own width and height, placed by its centre, scaled,
 * turned (degrees) and mirrored.
 */
public abstract class Sticker {

	private float centerX, centerY, rotation;
	private float scale = 1f;
	private boolean flipped;

	public abstract int getWidth();

	public abstract int getHeight();

	/** Draws the sticker in its own coordinates, from 0, 0 to its width and height. */
	protected abstract void drawContent(Canvas canvas);

	public void draw(Canvas canvas) {
		Matrix matrix = placement();
		if (flipped) {
			matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
		}
		canvas.save();
		canvas.concat(matrix);
		drawContent(canvas);
		canvas.restore();
	}

	/** Maps the sticker's own coordinates to the view's, mirroring aside. */
	private Matrix placement() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(-getWidth() / 2f, -getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate(rotation);
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}

	/** The corners in the view as x, y pairs: top-left, top-right, bottom-left, bottom-right. */
	public float[] getCorners() {
		float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
		placement().mapPoints(corners);
		return corners;
	}

	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		placement().invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
	}

	public void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public void flip() {
		flipped = !flipped;
	}
}
