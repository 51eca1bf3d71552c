// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ActionScript Array. */
public class FREArray extends FREObject {

	private final List<FREObject> elements;

	private FREArray(List<FREObject> elements) {
		super(elements, null);
		this.elements = elements;
	}

	/**
	 * Declares FREWrongThreadException but never throws it, unlike AIR, which throws it for calls
	 * made off the thread the runtime called the extension on.
	 */
	public static FREArray newArray(int numElements) throws FREWrongThreadException {
		return new FREArray(new ArrayList<FREObject>(Collections.<FREObject>nCopies(numElements, null)));
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return elements.size();
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return elements.get((int) index);
	}

	public void setObjectAt(long index, FREObject element) throws FREInvalidObjectException, FREWrongThreadException {
		elements.set((int) index, element);
	}
}
