package chm;

/**
 * Stand-in for the CHM library: a page that a search found, by its title and path.
 */
public class SearchResult {
	public String title;
	public String path;
	
	public SearchResult(String title) {
		this(title, null);
	}
	
	public SearchResult(String title, String path) {
		this.title = title;
		this.path = path;
	}
}
