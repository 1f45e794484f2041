/*
 * Holds a sheet as a list of rows plus header metadata; each row is an unordered list of Cella
 * objects that carry their own column, so a row stores only the cells added to it. openCsv and
 * openTgx first clear everything with removeTabla and then place fields through addCella, which
 * grows the row list as needed and ignores a second cell at a taken position. Both save methods
 * pass a writer to writeTable, which rebuilds each row as a dense array of fields and closes the
 * writer. The TGX form adds seven header lines, and openTgx checks their order when reading.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Tabla {

	// Tabla valtozoi
	private ArrayList<ArrayList<Cella>> table;
	private String version;
	private String separator;
	private boolean escape;
	private String author;
	private String created;
	private String modified;

	// konstruktor
	public Tabla() {
		this.table = new ArrayList<ArrayList<Cella>>();
		this.setVersion("1.0");
		this.setSeparator("");
		this.setEscape(false);
		this.setAuthor("");
		this.setCreated("");
		this.setModified("");
	}

	// Cellak
	public Cella getCella(String oszlop, int sor) {
		try {
			ArrayList<Cella> currSor = table.get(sor);
			for (int i = 0; i < currSor.size(); i++) {
				if (currSor.get(i).getOszlopStr().equals(oszlop))
					return (currSor.get(i));
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public Cella getCella(int oszlop, int sor) {
		try {
			ArrayList<Cella> currSor = table.get(sor);
			for (int i = 0; i < currSor.size(); i++) {
				if (currSor.get(i).getOszlopInt() == oszlop)
					return (currSor.get(i));
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Splits a name into its upper-case letters for the column and all other characters for the
	 * row, then shifts the one-based row down, so "B3" looks up column "B" in row index 2. A row
	 * part that is not a number makes Integer.parseInt throw NumberFormatException.
	 */
	public Cella getCella(String cell) {
		String col = "";
		String strRow = "";
		for (int i = 0; i < cell.length(); i++) {
			if (Character.isUpperCase(cell.charAt(i)))
				col += cell.charAt(i);
			else
				strRow += cell.charAt(i);
		}
		int row = Integer.parseInt(strRow);
		return getCella(col, row - 1);
	}
	
	

	// ADD-GET sorok oszlopok
	public void addCella(int oszlop, int sor, String ertek, String keplet) {

		// Cella.equals compares only column and row, so a cell already at this position keeps its
		// value and formula and the new one is dropped.
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i).contains(new Cella(oszlop, sor, ertek, keplet)))
				return;
		}

		// Pads with empty rows up to the target: with 2 rows and sor 4, dbSor is 3 and rows 2, 3
		// and 4 are added.
		if (table.size() <= sor) {
			int dbSor = sor + 1 - table.size();
			for (int i = 0; i < dbSor; i++) {
				table.add(new ArrayList<Cella>());
			}
		}

		table.get(sor).add(new Cella(oszlop, sor, ertek, keplet));
	}

	/**
	 * Width is the highest column index plus one, whatever gaps lie before it; a row with no cells
	 * still reports 1 because maxCol starts at 0.
	 */
	public int getRowSize(int sor) {
		int maxCol = 0;

		for (int i = 0; i < table.get(sor).size(); i++) {
			int currCol = table.get(sor).get(i).getOszlopInt();
			if (currCol > maxCol)
				maxCol = currCol;
		}

		return maxCol + 1;
	}

	/**
	 * Returns {row count, widest row}; an empty table gives {0, 0}.
	 */
	public int[] getTableSize() {
		int[] result = new int[2];
		result[0] = table.size();
		result[1] = 0;

		for (int i = 0; i < table.size(); i++) {
			int currRowSize = getRowSize(i);
			if (currRowSize > result[1])
				result[1] = currRowSize;
		}

		return result;
	}

	public void removeTabla() {
		this.setVersion("1.0");
		this.setSeparator("");
		this.setEscape(false);
		this.setAuthor("");
		this.setCreated("");
		this.setModified("");
		table.removeAll(table);
	}

	/**
	 * The separator is put into the pattern unquoted, so regex metacharacters keep their special
	 * meaning; the result is true if any line matches, and the whole file is read even after a
	 * match.
	 */
	public static boolean isGoodCsv(String fileName, String separator) throws IOException {

		boolean result = false;

		BufferedReader input = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = input.readLine()) != null) {
			if (line.matches(".*" + separator + ".*"))
				result = true;
		}
		input.close();
		return result;
	}

	public void openCsv(String fileName, String[] separator) throws IOException {
		removeTabla();
		BufferedReader input = new BufferedReader(new FileReader(fileName));
		String line;
		// The separators become unquoted regex alternatives, so {";", ","} gives ";|,".
		String regexp = separator[0];

		for (int i = 1; i < separator.length; i++) {
			regexp += ("|" + separator[i]);
		}

		int sor = 0;
		while ((line = input.readLine()) != null) {
			// String.split drops trailing empty fields but keeps inner ones, so "a;;b" creates an
			// empty-valued cell at column 1, while "a;b;;" creates only two cells.
			String[] tokens = line.split(regexp);
			for (int i = 0; i < tokens.length; i++) {
				addCella(i, sor, tokens[i], "");
			}
			sor++;
		}
		input.close();
	}

	/**
	 * Each row is as wide as its own highest column, and gaps print as empty fields. Fields are
	 * joined with the given separator, with a line break between rows but none after the last. In
	 * TGX with escaping on, a separator inside a field is written as '\' and the separator. The
	 * writer is closed at the end, so nothing may be written to it afterwards.
	 */
	public void writeTable(PrintWriter output, boolean isTgx, String separator) {
		for (int i = 0; i < table.size(); i++) {
			ArrayList<Cella> currRow = table.get(i);
			if (!currRow.equals(null)) {
				// Unlike getRowSize, a row with no cells gives width 0 here, so it prints no
				// fields.
				int maxCol = 0;
				for (int j = 0; j < currRow.size(); j++) {
					if (currRow.get(j).getOszlopInt() + 1 > maxCol)
						maxCol = currRow.get(j).getOszlopInt() + 1;
				}

				String[] line = new String[maxCol];
				for (int j = 0; j < line.length; j++) {
					line[j] = ""; // ures string az alapertek
				}

				for (int j = 0; j < currRow.size(); j++) {
					// A non-empty formula replaces the value only in TGX output; CSV output always
					// gets the value.
					if (isTgx && !currRow.get(j).getKeplet().equals("")) // .tgx eseten figyelembe veszi a kepletet
						line[currRow.get(j).getOszlopInt()] = currRow.get(j).getKeplet();
					else
						line[currRow.get(j).getOszlopInt()] = currRow.get(j).getErtek();
				}

				for (int j = 0; j < line.length; j++) {
					output.print(isTgx && isEscape() ? line[j].replace(separator, "\\" + separator) : line[j]);
					if (j != line.length - 1)
						output.print(separator);
				}

			} else
				output.println();

			if (i != table.size() - 1)
				output.println();
		}

		output.flush();
		output.close();
	}

	public void saveCsv(String fileName, String separator) throws IOException {

		PrintWriter output = new PrintWriter(new FileWriter(fileName));

		writeTable(output, false, separator);

	}

	public boolean openTgx(String fileName) throws IOException {
		removeTabla();
		BufferedReader input = new BufferedReader(new FileReader(fileName));
		String line;
		int sor = 0;
		while ((line = input.readLine()) != null) {
			// The first seven lines read must be the header lines in this fixed order, and any
			// mismatch returns false at once; each later line is data for row sor - 7, so the
			// eighth line fills row 0.
			switch (sor) {
			case 0:
				if (!line.matches("^#TGX!$"))
					return false;
				break;
			case 1:
				if (!line.matches("^#version: .*$"))
					return false;
				// Splitting at the first ": " with limit 2 keeps any later ": " in the value, so
				// "#author: a: b" yields "a: b".
				setVersion(line.split(": ", 2)[1]);
				break;
			case 2:
				if (!line.matches("^#separator: .*$"))
					return false;
				setSeparator(line.split(": ", 2)[1]);
				break;
			case 3:
				if (!line.matches("^#escape: .*$"))
					return false;
				// Only the exact text "true" turns escaping on; anything else leaves it off.
				setEscape((line.split(": ", 2)[1]).equals("true"));
				break;
			case 4:
				if (!line.matches("^#author: .*$"))
					return false;
				setAuthor(line.split(": ", 2)[1]);
				break;
			case 5:
				if (!line.matches("^#created: .*$"))
					return false;
				setCreated(line.split(": ", 2)[1]);
				break;
			case 6:
				if (!line.matches("^#modified: .*$"))
					return false;
				setModified(line.split(": ", 2)[1]);
				break;
			default:
				// The separator read from the header is taken literally, so '.' or '|' split as
				// themselves.
				String regexp = Pattern.quote(getSeparator());
				String[] tokens = line.split(regexp);
				if (isEscape()) {
					ArrayList<String> escTokens = new ArrayList<String>();
					int i = 0;
					while (i < tokens.length) {
						String currEscToken = "";
						// a '\'-re vegzodo tokent osszefuzi a kovetkezovel, koztuk a szeparatorral
						do {
							// With separator ";", the line a\;b;c splits into "a\", "b" and "c";
							// the first token ends in a backslash, so "b" is appended after ";" to
							// give "a\;b", which the replace below turns into "a;b", while "c"
							// stays a field of its own.
							currEscToken += (currEscToken.length() != 0 ? getSeparator() : "") + tokens[i];
							i++;
						} while (currEscToken.length() != 0
								&& currEscToken.charAt(currEscToken.length() - 1) == '\\' && i != tokens.length);
						// '\' and the separator together stand for the separator itself.
						currEscToken = currEscToken.replace("\\" + getSeparator(), getSeparator());
						escTokens.add(currEscToken);
					}
					for (int j = 0; j < escTokens.size(); j++) {
						// Empty fields create no cell, and a field starting with '=' is stored as
						// a formula with an empty value.
						if (escTokens.get(j).length() != 0) {
							if (escTokens.get(j).charAt(0) == '=')
								addCella(j, sor - 7, "", escTokens.get(j));
							else
								addCella(j, sor - 7, escTokens.get(j), "");
						}
					}
				} else {
					for (int i = 0; i < tokens.length; i++) {
						if (tokens[i].length() != 0) {
							if (tokens[i].charAt(0) == '=')
								addCella(i, sor - 7, "", tokens[i]);
							else
								addCella(i, sor - 7, tokens[i], "");
						}
					}
				}
				break;
			}
			sor++;
		}
		input.close();
		return true;
	}

	/**
	 * Writes the seven header lines openTgx checks for, in the same order. An empty separator
	 * would join the fields with nothing, so ';' is written and recorded instead.
	 */
	public void saveTgx(String fileName) throws IOException {
		PrintWriter output = new PrintWriter(new FileWriter(fileName));
		if (getSeparator().equals(""))
			setSeparator(";");

		output.println("#TGX!");
		output.println("#version: " + getVersion());
		output.println("#separator: " + getSeparator());
		output.println("#escape: " + isEscape());
		output.println("#author: " + getAuthor());
		output.println("#created: " + getCreated());
		output.println("#modified: " + getModified());

		writeTable(output, true, getSeparator());
	}

	@Override
	public String toString() {

		int[] size = getTableSize();
		return "Tabla [version=" + version + ", separator=" + separator + ", escape=" + escape + ", author=" + author
				+ ", created=" + created + ", modified=" + modified + ", table[" + size[0] + "," + size[1] + "]="
				+ table + "]";
	}

	// --------getterek-setterek---------------------------------
	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}

	public void setEscape(boolean escape) {
		this.escape = escape;
	}

	public boolean isEscape() {
		return escape;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreated() {
		return created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getModified() {
		return modified;
	}

}
