package net.SollaVan.EnhancedItems;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Test helper: runs the stand-in server from stubs/ in its own folder, with the built plug-in jar
 * in plugins/, types console lines at it and reads what it prints.
 */
class StandInServer {
	final Path folder;
	private Process process;
	private final StringBuffer output = new StringBuffer();
	private int mark;
	private int runs;

	StandInServer(Path folder) throws IOException {
		this.folder = folder;
		Files.createDirectories(folder.resolve("plugins"));
		Path jar = Paths.get(System.getProperty("pluginJar"));
		Files.copy(jar, folder.resolve("plugins").resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The stand-in's own jar, the one the plug-in compiles against. */
	static Path serverJar() throws Exception {
		return Paths.get(JavaPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** Starts the server and waits until the plug-ins are enabled. */
	StandInServer start(String... javaOptions) throws Exception {
		java.util.List<String> command = new java.util.ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(java.util.Arrays.asList(javaOptions));
		command.add("-jar");
		command.add(serverJar().toString());
		process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
		final InputStream in = process.getInputStream();
		Thread reader = new Thread() {
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
						output.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
				} catch (IOException e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		await("]: Done");
		return this;
	}

	/** Types the lines; later awaits look only at what follows them. */
	void send(String... lines) throws IOException {
		mark = output.length();
		OutputStream out = process.getOutputStream();
		for (String line : lines)
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Waits until the output since the last send holds the text, and returns that output. */
	String await(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (output.indexOf(text, mark) >= 0)
				return output.substring(mark);
			Thread.sleep(50);
		}
		return fail("No '" + text + "' in:\n" + output.substring(mark));
	}

	/** Sends the lines and a marker line that the console refuses, and returns what came before the refusal. */
	String run(String... lines) throws Exception {
		String marker = "Could not run 'inv #" + (++runs) + "'";
		String[] withMarker = java.util.Arrays.copyOf(lines, lines.length + 1);
		withMarker[lines.length] = "inv #" + runs;
		send(withMarker);
		String seen = await(marker);
		return seen.substring(0, seen.indexOf(marker));
	}

	/** Ends standard input, which stops the server, and returns everything it printed. */
	String stop() throws Exception {
		process.getOutputStream().close();
		if (!process.waitFor(20, TimeUnit.SECONDS))
			process.destroyForcibly();
		Thread.sleep(100);
		return output.toString();
	}

	Path data(String name) {
		return folder.resolve("plugins/EnhancedItems").resolve(name);
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8);
	}

	void write(String name, String text) throws IOException {
		Files.createDirectories(data(name).getParent());
		Files.write(data(name), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Fails unless the parts stand in the text in this order. */
	static void assertInOrder(String text, String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = text.indexOf(part, at);
			if (found < 0)
				fail("No '" + part + "' after position " + at + " in:\n" + text);
			at = found + part.length();
		}
	}
}
