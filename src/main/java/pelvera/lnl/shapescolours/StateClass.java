package pelvera.lnl.shapescolours;

// Class that we use to store important stuff, like 'state', of the activity between orientations.
public class StateClass {
	/**
	 * Slide index starting at 1, appended to ResourceBeginning for names.
	 */
	public int ResourceNumber;
	public String ResourceBeginning;
	public Boolean ShowBoth;
}
