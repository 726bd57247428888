package com.solbelor.bocce.game;

import android.app.Activity;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.scene.Scene;

import java.lang.reflect.Field;

/** Reads what the game keeps to itself: the activity's scene, the scene's state, private fields. */
final class Peek {
	/**
	 * A field missing or unreadable fails the test as an AssertionError. The unchecked cast fails
	 * at the caller if T is wrong.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Class<?> type, Object owner, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static GameScreen scene(Activity activity) {
		return field(AbsGameActivity.class, activity, "scene");
	}

	static int state(Scene scene) {
		// The explicit Integer lets the result unbox to int.
		return Peek.<Integer>field(Scene.class, scene, "state");
	}
}
