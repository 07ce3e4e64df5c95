/*
 * Tests the payment limits under Robolectric. Two tests set limits per shop type, record charges
 * with appendScore, and check the codes that checkIsOverflow returns and the messages for them.
 * The third downloads the limits config from the servers that GameServers starts, then makes the
 * download fail, and checks the handler message for each case.
 */
package com.cyledor.pay.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyledor.pay.limit.a.b;
import com.cyledor.pay.limit.engin.ChargeHelper;
import com.cyledor.pay.limit.model.ChargeModel;
import com.cyledor.pay.limit.model.ShopType;
import com.cyledor.pay.limit.model.ShopTypeHide;
import com.cyledor.pay.limit.util.ConfigDownloadManager;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import org.cocos2dx.GameHost;
import org.cocos2dx.standin.GameServers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment limits: counting against the day and month limits, and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class PayLimitTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private int check(ShopType type, int n) {
		// This passes null limits, and the asserts rely on getInstance answering with the limits
		// and counts set earlier in the same test.
		return ChargeHelper.getInstance(ctx, null).checkIsOverflow(type, n);
	}

	@Test
	public void countsPastTheDayAndMonthLimits() {
		HashMap<ShopTypeHide, ChargeModel> limits = new HashMap<>();
		limits.put(ShopTypeHide.CMCCGame, new ChargeModel(10, 100));
		limits.put(ShopTypeHide.Unicom, new ChargeModel(10, 5));
		limits.put(ShopTypeHide.CMCCMMSigleNum, new ChargeModel(5, 100));
		limits.put(ShopTypeHide.CMCCMMSigleDevice, new ChargeModel(100, 4));
		ChargeHelper helper = ChargeHelper.getInstance(ctx, limits);
		// Before any charge, 10 exactly meets CMCCGame's day limit of 10, so it passes with 0.
		assertEquals(0, helper.checkIsOverflow(ShopType.CMCCGame, 10));
		helper.appendScore(ShopType.CMCCGame, 8);
		helper.appendScore(ShopType.Unicom, 3);
		helper.appendScore(ShopType.CMCCMM, 3);
		// With 8 counted, 2 more reaches 10 and passes, while 3 more makes 11, over the day limit:
		// code 1.
		assertEquals(0, check(ShopType.CMCCGame, 2));
		assertEquals(1, check(ShopType.CMCCGame, 3));
		// Unicom's month limit is 5, and 3 counted plus 3 is 6, which gives code 2.
		assertEquals(2, check(ShopType.Unicom, 3));
		// CMCCMM is checked against both the single-number day limit of 5 and the single-device
		// month limit of 4. 3 plus 3 is 6, which passes both limits and gives 3; 3 plus 2 is 5,
		// which passes only the device month limit and gives 6.
		assertEquals(3, check(ShopType.CMCCMM, 3));
		assertEquals(6, check(ShopType.CMCCMM, 2));
		assertEquals("移动游戏基地渠道 当天超上限", helper.getMsgByCheckResult(1, ShopType.CMCCGame));
		assertEquals("联通沃商店渠道 本月超上限", helper.getMsgByCheckResult(2, ShopType.Unicom));
		assertEquals("移动MM（单设备） 本月超上限", helper.getMsgByCheckResult(6, ShopType.CMCCMM));
	}

	@Test
	public void aNewDayOfTheMonthStillCountsAgainstTheDayLimit() throws Exception {
		HashMap<ShopTypeHide, ChargeModel> limits = new HashMap<>();
		limits.put(ShopTypeHide.CMCCGame, new ChargeModel(5, 20));
		limits.put(ShopTypeHide.Unicom, new ChargeModel(5, 10));
		ChargeHelper helper = ChargeHelper.getInstance(ctx, limits);
		helper.appendScore(ShopType.CMCCGame, 14);
		helper.appendScore(ShopType.Unicom, 8);
		// today's charges become those of another day of this month
		File counter = ctx.getFileStreamPath(b.a(ctx) + "counter");
		LocalDate today = LocalDate.now();
		String records = new String(Base64.getDecoder().decode(Files.readString(counter.toPath())));
		// Day 1 moves to day 2 and any other day moves to day 1, so the new date is in the same
		// month but is never today.
		records = records.replace(today.toString(), today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1).toString());
		Files.writeString(counter.toPath(), Base64.getEncoder().encodeToString(records.getBytes()));
		// Today now starts at 0: 6 passes the day limit of 5 (code 1), 5 passes nothing with 19 of
		// 20 for the month, and Unicom's 8 plus 3 passes its month limit of 10 (code 2).
		assertEquals(1, check(ShopType.CMCCGame, 6));
		assertEquals(0, check(ShopType.CMCCGame, 5));
		assertEquals(2, check(ShopType.Unicom, 3));
	}

	@Test
	public void downloadsTheLimitsConfig() throws Exception {
		GameServers.start();
		List<Integer> got = new ArrayList<>();
		// The what code of each message is collected: 300 for a loaded config and 301 for a failed
		// download.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(msg.what));
		ConfigDownloadManager.getInstance(ctx, handler).downConfigFile();
		GameHost.until("the config", () -> !got.isEmpty());
		HashMap<?, ?> config = ConfigDownloadManager.getMapConfig();
		// The served config holds two records, and Unicom's has day 30 and month 50.
		assertEquals(2, config.size());
		ChargeModel unicom = (ChargeModel) config.get(ShopTypeHide.Unicom);
		assertEquals(30, unicom.getDay());
		assertEquals(50, unicom.getMonth());
		assertFalse(GameServers.plainHosts.contains("config.download.example"));
		// With the limits endpoint made to fail, the second download must still report through the
		// same handler.
		GameServers.payLimitsBroken = true;
		ConfigDownloadManager.getInstance(ctx, handler).downConfigFile();
		GameHost.until("the error", () -> got.size() == 2);
		GameServers.payLimitsBroken = false;
		assertEquals(List.of(300, 301), got);
	}
}
