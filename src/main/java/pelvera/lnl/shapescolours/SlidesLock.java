package pelvera.lnl.shapescolours;

/**
 * The slides as the phone's home screen. Declared disabled with a HOME intent filter; MainMenu
 * enables it when "Lock" is checked and SlidesNoLock.DisableLock disables it again.
 */
public class SlidesLock extends SlidesNoLock {
}
