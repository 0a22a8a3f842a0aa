package chm;

/**
 * Stand-in for the CHM library: what a book search looks for.
 */
public class SearchOptions {
	public String query;
	public boolean matchCase;
}
