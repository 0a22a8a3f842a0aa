package chm;

/**
 * Stand-in for the CHM library: carries a checked exception where none may be thrown.
 */
public class WrappedException extends RuntimeException {
	public WrappedException(Exception cause) {
		super(cause);
	}
}
