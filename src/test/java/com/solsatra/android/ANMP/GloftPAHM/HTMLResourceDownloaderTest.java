/*
 * Tests HTMLResourceDownloader against a JDK HttpServer on a loopback ephemeral port. A page whose
 * image exists must be saved as index.html, with the image saved beside it and the img src
 * rewritten to the bare file name, and files already in the folder must be removed. A missing
 * page, or a page whose image path is not served, must leave hasFailed true.
 */
package com.solsatra.android.ANMP.GloftPAHM;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLResourceDownloaderTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base;
	/**
	 * The body served as the image; the saved file is compared byte for byte against it.
	 */
	private final byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 7};

	/**
	 * Every request to the path gets 200 with a fixed Content-Length; paths without a context get
	 * the server's own 404.
	 */
	private void serve(String path, byte[] body) {
		server.createContext(path, x -> {
			x.sendResponseHeaders(200, body.length);
			try (OutputStream o = x.getResponseBody()) { o.write(body); }
		});
	}

	/**
	 * base must already be set, so setUp assigns it before registering the contexts that call
	 * this.
	 */
	private String page(String img) {
		return "<p>map</p>\n<img src=\"" + base + img + "\" usemap=\"#m\">\n";
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS choose a free port, which is read back to build base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		serve("/img/pic.png", png);
		serve("/page", page("/img/pic.png").getBytes(StandardCharsets.UTF_8));
		serve("/broken", page("/img/none.png").getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private HTMLResourceDownloader download(String path, File dir) {
		HTMLResourceDownloader d = new HTMLResourceDownloader(base + path, dir.getPath(), "index.html");
		d.download();
		return d;
	}

	@Test
	public void downloadSavesImageMapImageAndPointsPageAtIt() throws Exception {
		File dir = tmp.newFolder("page");
		File stale = new File(dir, "old.txt");
		Files.write(stale.toPath(), new byte[] {1});
		HTMLResourceDownloader d = download("/page", dir);
		assertFalse(d.hasFailed());
		// The download clears the target folder first, so the stale file written above is gone.
		assertFalse(stale.exists());
		assertArrayEquals(png, Files.readAllBytes(new File(dir, "pic.png").toPath()));
		assertEquals("<p>map</p>\n<img src=\"pic.png\" usemap=\"#m\">\n",
				new String(Files.readAllBytes(new File(dir, "index.html").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingPageOrImageFails() throws Exception {
		assertTrue(download("/nothing", tmp.newFolder("a")).hasFailed());
		// /broken itself is served, but the image it points to, /img/none.png, has no context, so
		// the image fetch gets a 404.
		assertTrue(download("/broken", tmp.newFolder("b")).hasFailed());
	}
}
