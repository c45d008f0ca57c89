/*
 * Tests the reflection helpers against a nested class whose only constructor is private and throws
 * on negative values. One test creates arrays of a primitive and an object component type. Another
 * builds an instance through an accessible declared constructor. The last checks that three
 * different failures each come out as a ReflectionException whose message ends with the class name
 * and whose cause has the expected type.
 */
package app.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class ReflectTest {

	static class Sample {
		final int value;

		private Sample(int value) {
			if (value < 0) throw new IllegalStateException("negative");
			this.value = value;
		}
	}

	@Test
	public void arrayFactoryMakesArraysOfAnyComponentType() {
		assertArrayEquals(new int[3], (int[]) ArrayFactory.newArray(int.class, 3));
		assertArrayEquals(new String[2], (String[]) ArrayFactory.newArray(String.class, 2));
	}

	@Test
	public void factoryConstructorCreatesInstancesOfAPrivateConstructor() throws Exception {
		ReflectConstructor constructor = ConstructorFactory.getDeclaredConstructor(Sample.class, int.class);
		constructor.setAccessible(true);
		assertEquals(7, ((Sample) constructor.create(7)).value);
	}

	/**
	 * Passes only if the call throws a ReflectionException; a normal return reaches fail, whose
	 * AssertionError is not caught here.
	 */
	void assertFails(Class<?> cause, ThrowingRunnable call) {
		try {
			call.run();
			fail();
		} catch (ReflectionException e) {
			assertTrue(e.getMessage().endsWith(Sample.class.getName()));
			assertEquals(cause, e.getCause().getClass());
		}
	}

	interface ThrowingRunnable {
		void run() throws ReflectionException;
	}

	@Test
	public void failuresBecomeReflectionExceptionsNamingTheClass() throws Exception {
		ReflectConstructor constructor = ConstructorFactory.getDeclaredConstructor(Sample.class, int.class);
		constructor.setAccessible(true);
		// A String where int is declared gives IllegalArgumentException, while -1 makes the
		// constructor itself throw, which arrives wrapped in InvocationTargetException.
		assertFails(IllegalArgumentException.class, () -> constructor.create("seven"));
		assertFails(InvocationTargetException.class, () -> constructor.create(-1));
		assertFails(NoSuchMethodException.class, () -> ConstructorFactory.getDeclaredConstructor(Sample.class, String.class));
	}
}
