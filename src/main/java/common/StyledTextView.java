package common;

import android.content.Context;
import android.widget.TextView;

/** The caption laid over the picture. */
public class StyledTextView extends TextView {

	public StyledTextView(Context context) {
		super(context);
	}
}
