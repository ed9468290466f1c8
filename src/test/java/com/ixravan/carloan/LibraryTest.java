/*
 * Checks the static helpers directly, and uses Robolectric only where a view, window or looper is
 * needed. Each test pins down observable results: formatted strings, decoded pixels, the names of
 * alarm bits, view positions and the dialog or popup now showing. The screen-level tests build a
 * ServerTerm activity and read its title bar or decor view. They drive the main looper by hand, so
 * animations and queued UI work finish before the asserts run.
 */
package com.ixravan.carloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixravan.carloan.activity.ServerTerm;
import com.ixravan.carloan.common.PublicFunctions;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.http.AlarmState;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.ixravan.carloan.util.LatlngUtil;
import com.ixravan.carloan.util.PublicEffect;
import com.ixravan.carloan.util.ScreenShot;
import com.ixravan.carloan.vo.Cmd_commandVo;
import com.ixravan.carloan.vo.Cmd_dVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The library calls the screens rest on. */
public class LibraryTest extends AppTest {

	@Test
	public void publicFunctionsFormatsAndChecks() {
		// The input offset has no colon, and the expected output drops the seconds and the offset.
		assertEquals("2026-12-16 08:30", PublicFunctions.setTimeFormat("2026-12-16T08:30:15+0800"));
		assertEquals("2026-12-16 08:30:15", PublicFunctions.setTimeFormatdetail("2026-12-16T08:30:15+08:00"));
		assertEquals("08:30", PublicFunctions.setTimeFormatString("2026-12-16T08:30:15+0800"));
		// Pins the current behaviour: a plain "date time" string without the T separator and the +
		// offset throws instead of returning a value.
		try {
			PublicFunctions.setTimeFormat("2026-12-16 08:30:15");
			fail("a time without T and + is refused");
		} catch (StringIndexOutOfBoundsException expected) {
		}
		// Null, the literal text "null" and whitespace only all count as empty.
		assertTrue(PublicFunctions.isEmpty(null) && PublicFunctions.isEmpty("null") && PublicFunctions.isEmpty("  "));
		// The "null" match is case-sensitive, so upper case counts as content.
		assertFalse(PublicFunctions.isEmpty("NULL"));
		// The pattern needs exactly three spaces between the date and the 24-hour time.
		assertTrue(PublicFunctions.getNowTime24hour().matches("\\d{4}-\\d{2}-\\d{2} {3}\\d{2}:\\d{2}:\\d{2}"));

		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Round trip: encode a 4x4 solid red bitmap to Base64 and decode it back.
		Bitmap back = PublicFunctions.base64ToBitmap(PublicFunctions.bitmapToBase64(red));
		assertEquals(4, back.getWidth());
		// The tolerance of 8 lets the round trip shift the red channel a little without failing.
		assertEquals(255, Color.red(back.getPixel(1, 1)), 8);
		assertNull(PublicFunctions.bitmapToBase64(null));
	}

	@Test
	public void latlngConvertsDegreesBothWays() {
		// The sign covers the whole value: -(30 + 15/60 + 36/3600) = -(30 + 0.25 + 0.01) = -30.26.
		assertEquals(-30.26, LatlngUtil.convertToDecimal(-30, 15, 36), 1e-9);
		assertEquals(118.5, LatlngUtil.convertToDecimal(118, 30, 0), 1e-9);
		String dms = LatlngUtil.convertToSexagesimal(-30.26);
		assertTrue(dms, dms.startsWith("-30°15′") && dms.endsWith("″"));
		// Reads the seconds between ′ and ″; floating point gives about 35.999 rather than exactly
		// 36.
		assertEquals(35.999, Double.parseDouble(dms.substring(dms.indexOf('′') + 1, dms.length() - 1)), 0.01);
		// The parts are printed as doubles, so each carries a ".0".
		assertEquals("30.0°15.0′36.0″", LatlngUtil.format(30, 15, 36));
	}

	@Test
	public void alarmStateNamesEverySetBit() {
		Map<Long, String> names = new HashMap<Long, String>();
		names.put(256L, "断电报警");
		names.put(65536L, "GPS信号丢失报警");
		names.put(1048576L, "进出围栏报警");
		// 256 | 65536 = 65792. Both set bits have names in the map, and each name comes back with
		// a leading space.
		String state = AlarmState.getState(names, String.valueOf(256 | 65536));
		// Matching the combined length shows that nothing else, such as the unnamed bit 1048576,
		// was added.
		assertEquals(" 断电报警".length() + " GPS信号丢失报警".length(), state.length());
		assertTrue(state.contains(" 断电报警") && state.contains(" GPS信号丢失报警"));
		// A set bit with no entry in the map adds nothing, so the result is the empty string.
		assertEquals("", AlarmState.getState(names, "1"));

		AlarmState.jsonObject = null; // the enums request failed
		// With no enums loaded, every getter returns an empty map instead of throwing.
		assertTrue(AlarmState.getAlarmStateMap().isEmpty());
		assertTrue(AlarmState.getTerminalStateMap().isEmpty());
		assertTrue(AlarmState.getObdEnumType().isEmpty());
	}

	@Test
	public void slideByVMovesTheViewByTheOffset() {
		Activity activity = Robolectric.buildActivity(ServerTerm.class).setup().get();
		View bar = activity.findViewById(R.id.title_bar);
		int top = bar.getTop(), height = bar.getHeight();
		PublicFunctions.slideviewByV(bar, 0, 30, 100, 0);
		// Idling one second of main-looper time lets the slide run to its end before the layout is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(top + 30, bar.getTop());
		// Only the position changes; the height stays the same.
		assertEquals(height, bar.getHeight());
	}

	@Test
	public void terminalCommandSerializes() throws IOException {
		Cmd_commandVo command = new Cmd_commandVo();
		command.setControlType("1");
		Cmd_dVo d = new Cmd_dVo();
		d.setCommand(command);
		// writeObject throws NotSerializableException if anything reachable from Cmd_dVo,
		// including the nested command, is not Serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(d);
	}

	@Test
	public void screenShotWritesTheWindowAsPng() throws IOException {
		Activity terms = Robolectric.buildActivity(ServerTerm.class).setup().get();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shots/terms.png");
		// Writes the activity's window to the PNG path inside the app cache dir.
		ScreenShot.shoot(terms, file);
		byte[] png = Files.readAllBytes(file.toPath());
		Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
		View decor = terms.getWindow().getDecorView();
		// The decoded image must have the decor view's exact size.
		assertEquals(decor.getWidth(), shot.getWidth());
		assertEquals(decor.getHeight(), shot.getHeight());
	}

	@Test
	public void publicEffectShowsDialogAndPopup() {
		Activity activity = Robolectric.buildActivity(ServerTerm.class).setup().get();
		PublicEffect.showDialog(activity, PublicParams.SHAKE, "删除车辆", "请确定是否删除此车辆", "确定", "取消");
		// getInstance is expected to return the same builder that showDialog just showed.
		NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(activity);
		assertTrue(dialog.isShowing());
		assertEquals("删除车辆", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("请确定是否删除此车辆", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// The SHAKE constant and the literal 0x30 must select the same effect.
		assertEquals(PublicEffect.EffectShow(PublicParams.SHAKE), PublicEffect.EffectShow(0x30));

		TextView content = new TextView(activity);
		content.setText("指南");
		PublicEffect.showPopupWindow(activity, activity.findViewById(R.id.title_bar), content, 200, 100);
		// Runs the main-thread work queued by the show before the latest popup is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(content, popup.getContentView());
	}
}
