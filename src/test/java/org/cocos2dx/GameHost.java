package org.cocos2dx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.cocos2dx.GoldenFishGame.FishingJoy;
import org.cocos2dx.standin.GameServers;
import org.cocos2dx.standin.NativeGame;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** The host's part in the tests: starts the game as Android would and waits on it. */
public class GameHost {
	/**
	 * Robolectric, with org.apache.http taken whole from httpclient: android-all holds a few of its
	 * classes (SSLSocketFactory among them), and mixed with httpclient's they break https.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Leaving org.apache.http unacquired loads the whole package from the test classpath
			// instead of mixing in android-all's classes.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** Starts the stand-in servers, then FishingJoy through create, start, resume, as a new game. */
	public static FishingJoy launch() throws Exception {
		// The servers start before the activity, whose start may already reach them. Clearing
		// NativeGame makes calls() hold this launch only.
		GameServers.start();
		NativeGame.clear();
		return Robolectric.buildActivity(FishingJoy.class).setup().get();
	}

	/** Runs the main looper until the condition holds, 10 seconds at most. */
	public static void until(String what, BooleanSupplier condition) {
		// Each poll idles the main looper so posted work and handler messages run, then sleeps 20
		// ms for background threads. A condition that is already true only idles the looper once,
		// which the tests use to run pending UI work.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Work posted during the last poll still runs before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the game received the call (its name and arguments as the stand-in records them). */
	public static void received(String call) {
		// The call must match exactly, e.g. "nativeSetGameScenePause(true)".
		until(call, () -> NativeGame.calls().contains(call));
	}
}
