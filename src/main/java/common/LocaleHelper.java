package common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

	/** The context configured with the app's locale, the device's default one. */
	public static Context wrap(Context context) {
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(Locale.getDefault());
		return context.createConfigurationContext(configuration);
	}
}
