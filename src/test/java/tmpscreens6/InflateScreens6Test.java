package tmpscreens6;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InflateScreens6Test {
	@Test
	public void inflateAll() throws Exception {
		String[] names = System.getProperty("s6layouts").split(",");
		StringBuilder fails = new StringBuilder();
		LayoutInflater inf = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Light_NoTitleBar));
		for (String n : names) {
			int id = com.pack.ths.main.R.layout.class.getField(n).getInt(null);
			try { inf.inflate(id, null); } catch (Throwable t) { fails.append(n).append(": ").append(t).append('\n'); Throwable c=t.getCause(); while(c!=null){fails.append("   cause ").append(c).append('\n'); c=c.getCause();} }
		}
		if (fails.length() > 0) throw new AssertionError(fails.toString());
	}
}
