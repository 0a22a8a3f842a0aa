package chm;

import org.apache.tika.parser.microsoft.chm.ChmExtractor;
import org.apache.tika.parser.microsoft.chm.DirectoryListingEntry;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the CHM library: a .chm book, whose HTML pages Apache Tika reads at once.
 */
public class ChmBook {
	static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");
	Map<String, String> pages = new LinkedHashMap<String, String>();
	
	public ChmBook(String path) {
		try(FileInputStream in = new FileInputStream(path)) {
			ChmExtractor extractor = new ChmExtractor(in);
			for(DirectoryListingEntry entry : extractor.getChmDirList().getDirectoryListingEntryList()) {
				if(entry.getName().matches("(?i).*\\.html?")) pages.put(entry.getName(), new String(extractor.extractChmEntry(entry), "UTF-8"));
			}
		} catch(Exception e) {
			throw new WrappedException(e);
		}
	}
	
	public List<String> getPages() {
		return new ArrayList<String>(pages.keySet());
	}
	
	public String read(String path) {
		return pages.get(path);
	}
	
	public List<SearchResult> search(SearchOptions options) {
		List<SearchResult> results = new ArrayList<SearchResult>();
		Pattern query = Pattern.compile(Pattern.quote(options.query), options.matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		for(String path : pages.keySet()) {
			String html = pages.get(path);
			if(query.matcher(html.replaceAll("<[^>]*>", "")).find()) {
				Matcher title = TITLE.matcher(html);
				results.add(new SearchResult(title.find() ? title.group(1) : path, path));
			}
		}
		return results;
	}
}
