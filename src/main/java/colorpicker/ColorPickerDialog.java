/*
 * Shows a four-column grid of twelve square colour swatches, each a View backed by a filled
 * GradientDrawable. The swatch equal to initialColor gets a thick dark border and the selected
 * state. Tapping any swatch passes its colour to the listener, then dismisses the dialog.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/** A dialog of colour swatches, the initial colour's marked; a tap reports that colour and closes. */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
			Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		// The side is 48 dp in pixels. At density 2 it is 96, giving padding 24, margins 12, a
		// marked stroke of 16 and other strokes of 4.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		grid.setPadding(size / 4, size / 4, size / 4, size / 4);
		for (final int color : COLORS) {
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			// If initialColor matches none of COLORS, no swatch is marked.
			boolean marked = color == initialColor;
			swatch.setStroke(marked ? size / 6 : size / 24, marked ? Color.DKGRAY : Color.LTGRAY);
			View view = new View(context);
			view.setBackground(swatch);
			view.setSelected(marked);
			// The listener is called with no null check, so it must be non-null.
			view.setOnClickListener(v -> {
				listener.onColorSelected(color);
				dismiss();
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size));
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			grid.addView(view, params);
		}
		setContentView(grid);
	}
}
