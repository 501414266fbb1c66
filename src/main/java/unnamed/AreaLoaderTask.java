/*
 * Reads the bundled area.plist asset with a SAX parser on the thread AreaManager starts, passes
 * the parsed map to AreaManager.parseAreas, then marks the manager loaded and calls the first
 * listener and every listener queued by getInstance during the load.
 */
package unnamed;

import com.eldero.more.App;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

class AreaLoaderTask implements Runnable {

	final AreaManager areaManager;
	final AreaManager.AreaLoadListener callback;

	AreaLoaderTask(AreaManager areaManager, AreaManager.AreaLoadListener callback) {
		this.areaManager = areaManager;
		this.callback = callback;
	}

	@Override
	public void run() {

		SAXParserFactory factory = SAXParserFactory.newInstance();

		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
			PlistSaxHandler handler = new PlistSaxHandler();

			if (parser != null) {
				parser.parse(App.instance.getAssets().open("area.plist"),
						handler);
			}

			// 取出解析结果
			HashMap<String, Object> results = handler.getResult();

			// A parse error above skips this call, yet the code below still marks the data loaded,
			// so listeners can then receive empty lists.
			areaManager.parseAreas(results);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		// The flag is set under the same lock getInstance holds, so no listener is queued after
		// this; the queued ones are then called here, on this worker thread rather than the main
		// thread.
		synchronized (AreaManager.class) {
			areaManager.loaded = true;
		}
		if (callback != null) {
			callback.onAreasLoaded(AreaManager.instance);
		}
		for (AreaManager.AreaLoadListener listener : areaManager.waitingListeners) {
			listener.onAreasLoaded(areaManager);
		}
	}

}
