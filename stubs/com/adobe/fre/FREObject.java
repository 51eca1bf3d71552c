// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ActionScript value: a String, int, Number, Boolean, null, or an instance of an AS class with
 * its properties.
 */
public class FREObject {

	private final Object value;
	private final String className;
	private final Map<String, FREObject> properties;

	FREObject(Object value, String className) {
		this.value = value;
		this.className = className;
		this.properties = className == null ? null : new LinkedHashMap<String, FREObject>();
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value, null);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(value, null);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException {
		return new FREObject(value, null);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value, null);
	}

	public static FREObject newObject(String className, FREObject[] constructorArgs)
			throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		// Ignores constructorArgs and never checks that className names a class, so the object
		// starts with no properties, whereas AIR runs the ActionScript constructor with those
		// arguments.
		return new FREObject(null, className);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return (String) as(String.class);
	}

	public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return (Integer) as(Integer.class);
	}

	public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return ((Number) as(Number.class)).doubleValue();
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		return (Boolean) as(Boolean.class);
	}

	/** The property of an AS class instance, or null where it has none. */
	public FREObject getProperty(String name) throws FRETypeMismatchException {
		return properties().get(name);
	}

	public void setProperty(String name, FREObject propertyValue) throws FRETypeMismatchException {
		// Accepts any name, as a dynamic object would, whereas AIR throws FRENoSuchNameException
		// when the class has no such property.
		properties().put(name, propertyValue);
	}

	private Object as(Class<?> type) throws FRETypeMismatchException {
		if (!type.isInstance(value)) {
			throw new FRETypeMismatchException("Not a " + type.getSimpleName() + ": " + this);
		}
		return value;
	}

	private Map<String, FREObject> properties() throws FRETypeMismatchException {
		if (properties == null) {
			throw new FRETypeMismatchException("Not an object: " + this);
		}
		return properties;
	}

	@Override
	public String toString() {
		if (className != null) {
			return className + " " + properties;
		}
		return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
	}
}
