/*
 * Opens a UTF-8 file at construction and hands back all its lines in one call, which also closes
 * the file; each instance reads once.
 */
package com.fenbezo.framework.support.c11assistant;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a UTF-8 text file line by line.
 */
public class MyFileReader {

	private final BufferedReader reader;

	public MyFileReader(String path) throws FileNotFoundException {
		// The file opens here: a missing one throws now, and the file stays open until
		// readAllLines runs.
		this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
	}

	/**
	 * Every line of the file, then the file is closed.
	 */
	public List<String> readAllLines() {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader r = reader) {
			// readLine strips the line terminators.
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			// A second call finds the stream closed and also ends up here.
			throw new UncheckedIOException(e);
		}
		return lines;
	}
}
