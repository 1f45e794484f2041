/*
 * Runs a Tabla through a series of checks from main and prints "OK!" or an ERROR line for each
 * one, so one failure does not stop the rest. The first part needs no arguments. It passes each
 * metadata setter's value back through its getter, adds cells and reads them back through the
 * three getCella forms, prints the table before and after removeTabla, and checks getTableSize.
 * The second part uses four paths from args in order: CSV to open, CSV to write, TGX to open and
 * TGX to write. All four steps sit in one try block, so a failing step skips every later one.
 */
import java.io.IOException;
import java.util.Arrays;

public class TablaTest {
    public static void main(String[] args) {
        Tabla table = new Tabla();

        System.out.print("Version Getter-Setter: ");
        String newVer = "1.1";
        table.setVersion(newVer);
        if(table.getVersion().equals(newVer))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newVer + "; getter->"
                + table.getVersion());
        System.out.println();

        System.out.print("Separator Getter-Setter: ");
        String newSep = ",";
        table.setSeparator(newSep);
        if(table.getSeparator().equals(newSep))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newSep + "; getter->"
                + table.getSeparator());
        System.out.println();

        System.out.print("Escape Getter-Setter: ");
        boolean newEsc = false;
        table.setEscape(newEsc);
        if(table.isEscape() == newEsc)
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newEsc + "; getter->"
                +table.isEscape());
        System.out.println();

        System.out.print("Author Getter-Setter: ");
        String newAuth = "xyz";
        table.setAuthor(newAuth);
        if(table.getAuthor().equals(newAuth))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newAuth + "; getter->"
                + table.getAuthor());
        System.out.println();

        System.out.print("Created Getter-Setter: ");
        String newCreated = "2011.05.08";
        table.setCreated(newCreated);
        if(table.getCreated().equals(newCreated))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newCreated + "; getter->"
                + table.getCreated());
        System.out.println();

        System.out.print("Modified Getter-Setter: ");
        String newMod = "2011.05.08";
        table.setModified(newMod);
        if(table.getModified().equals(newMod))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newMod + "; getter->"
                + table.getModified());
        System.out.println();

        System.out.print("addCella - getCella(String, int): ");
        // The expected Cella is built apart from anything addCella stores, since addCella only
        // gets ints and strings. This check can pass only if Cella.equals compares contents rather
        // than object identity.
        Cella newCella0 = new Cella(0, 0, "", "");
        table.addCella(0, 0, "", "");
        if(table.getCella("A", 0).equals(newCella0))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newCella0 + "; getter->"
                + table.getCella("A", 0));
        System.out.println();

        System.out.print("addCella - getCella(int, int): ");
        Cella newCella1 = new Cella(0, 1, "", "");
        table.addCella(0, 1, "", "");
        if(table.getCella(0, 1).equals(newCella1))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newCella1 + "; getter->"
                + table.getCella(0, 1));
        System.out.println();

        System.out.print("addCella - getCella(String): ");
        Cella newCella2 = new Cella(0, 2, "", "");
        table.addCella(0, 2, "", "");
        // The single-string form is expected to count rows from one, so "A3" should reach the cell
        // added at column 0, row index 2.
        if(table.getCella("A3").equals(newCella2))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + newCella2 + "; getter->"
                + table.getCella("A3"));
        System.out.println();

        System.out.println("toString: " + table);
        table.removeTabla();
        System.out.println("after removeTabla: " + table);

        System.out.print("getTableSize (using getRowSize): ");
        // The largest second index among these cells is 4 and the largest first index is 6, so the
        // expected {5, 7} is rows then columns: 4+1 = 5 and 6+1 = 7.
        table.addCella(0, 1, "", "");
        table.addCella(2, 1, "", "");
        table.addCella(6, 4, "", "");
        table.addCella(4, 3, "", "");
        int[] testSize = {5, 7};
        if(table.getTableSize()[0] == testSize[0]
                && table.getTableSize()[1] == testSize[1]) {
            System.out.print("OK!");
        }
        else {
            System.out.print("ERROR: real->" + Arrays.toString(testSize) + "; calculated->"
                + Arrays.toString(table.getTableSize()));
        }
        System.out.println();

        // args is only indexed from here on. Without arguments every check above still runs, and
        // then the ArrayIndexOutOfBoundsException handler prints its message. Only that exception
        // and IOException are caught; any other exception leaves main.
        try {
            System.out.println("isGoodCsv...");
            // isGoodCsv is static and takes a path and one separator. On true the file is opened
            // with ";" alone; otherwise openCsv gets the whole list of candidate separators.
            if(Tabla.isGoodCsv(args[0], ";")) {
                System.out.println("Good csv! (" + args[0] + ")");
                String[] separators = {";"};
                System.out.println("openCsv...");
                table.openCsv(args[0], separators);
                System.out.println(table);
            }
            else {
                System.out.println("Not good csv! (" + args[0] + ")");
                String[] separators = {";", ",", "\t", " ", "\\.", "alma"};
                System.out.println("Open with following separators: "
                    + Arrays.toString(separators));
                System.out.println("openCsv...");
                table.openCsv(args[0], separators);
                System.out.println(table);
            }

            System.out.println("saveCsv...");
            // The loaded table is changed and printed before saveCsv writes it with ";", so the
            // printout shows what is about to be saved.
            table.addCella(2, 4, "39", "");
            table.getCella(3, 0).setErtek("hablaty");
            System.out.println(table);
            table.saveCsv(args[1], ";");
            System.out.println("Saved succesfully");

            System.out.println("openTgx...");
            // openTgx loads into the same Tabla instance rather than a new one, so the printout
            // reflects its effect on the cells and metadata already there.
            table.openTgx(args[2]);
            System.out.println(table);

            System.out.println("saveTgx...");
            table.setVersion("1.1");
            table.addCella(2, 4, "39", "");
            // addCella is called for (3, 0) both before and after setErtek changes that cell, so
            // the printed table shows how addCella treats an occupied position.
            table.addCella(3, 0, "test", "");
            table.getCella(3, 0).setErtek("hablaty");
            table.addCella(3, 0, "test", "");
            table.addCella(1, 0, "test2", "");
            System.out.println(table);
            table.saveTgx(args[3]);
            System.out.println("Saved succesfully");
        }
        catch(IOException e) {
            System.out.println("IOException: " + e.getMessage());
        }
        catch(ArrayIndexOutOfBoundsException e) {
            System.out.println("ArrayIndexOutOfBoundsException: "
                    + e.getMessage());
        }
    }
}
