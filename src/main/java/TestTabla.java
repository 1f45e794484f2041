/*
 * Runs a Tabla through a series of checks from main and prints "OK!" or an ERROR line per check,
 * so a failure does not stop the rest. Without arguments it still compares each metadata setter
 * with its getter, adds cells and reads them back through every getCella form, prints the table
 * around removeTabla, and checks getTableSize. With four paths in args it then opens a CSV, saves
 * a CSV, opens a TGX and saves a TGX, in that order. These file steps share one try block, so the
 * first failure skips those after it.
 */
import java.io.IOException;
import java.util.Arrays;

public class TestTabla {
    public static void main(String[] args) {
        Tabla tabla = new Tabla();

        System.out.print("Version Getter-Setter: ");
        String ujVerzio = "1.1";
        tabla.setVersion(ujVerzio);
        if(tabla.getVersion().equals(ujVerzio))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujVerzio + "; getter->"
                + tabla.getVersion());
        System.out.println();

        System.out.print("Separator Getter-Setter: ");
        String ujSeparator = ",";
        tabla.setSeparator(ujSeparator);
        if(tabla.getSeparator().equals(ujSeparator))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujSeparator + "; getter->"
                + tabla.getSeparator());
        System.out.println();

        System.out.print("Escape Getter-Setter: ");
        boolean ujEscape = false;
        tabla.setEscape(ujEscape);
        if(tabla.isEscape() == ujEscape)
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujEscape + "; getter->"
                +tabla.isEscape());
        System.out.println();

        System.out.print("Author Getter-Setter: ");
        String ujAuthor = "xyz";
        tabla.setAuthor(ujAuthor);
        if(tabla.getAuthor().equals(ujAuthor))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujAuthor + "; getter->"
                + tabla.getAuthor());
        System.out.println();

        System.out.print("Created Getter-Setter: ");
        String ujCreated = "2011.05.08";
        tabla.setCreated(ujCreated);
        if(tabla.getCreated().equals(ujCreated))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujCreated + "; getter->"
                + tabla.getCreated());
        System.out.println();

        System.out.print("Modified Getter-Setter: ");
        String ujModified = "2011.05.08";
        tabla.setModified(ujModified);
        if(tabla.getModified().equals(ujModified))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujModified + "; getter->"
                + tabla.getModified());
        System.out.println();

        System.out.print("addCella - getCella(String, int): ");
        // addCella receives only ints and strings, so it cannot store this very object. The
        // comparison below passes only if Cella.equals compares field contents instead of
        // identity.
        Cella ujCella0 = new Cella(0, 0, "", "");
        tabla.addCella(0, 0, "", "");
        if(tabla.getCella("A", 0).equals(ujCella0))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujCella0 + "; getter->"
                + tabla.getCella("A", 0));
        System.out.println();

        System.out.print("addCella - getCella(int, int): ");
        Cella ujCella1 = new Cella(0, 1, "", "");
        tabla.addCella(0, 1, "", "");
        if(tabla.getCella(0, 1).equals(ujCella1))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujCella1 + "; getter->"
                + tabla.getCella(0, 1));
        System.out.println();

        System.out.print("addCella - getCella(String): ");
        // "A3" names column A with a one-based row, so it is expected to match the cell added at
        // column 0, row index 2.
        Cella ujCella2 = new Cella(0, 2, "", "");
        tabla.addCella(0, 2, "", "");
        if(tabla.getCella("A3").equals(ujCella2))
            System.out.print("OK!");
        else
            System.out.print("ERROR: setter->" + ujCella2 + "; getter->"
                + tabla.getCella("A3"));
        System.out.println();

        System.out.println("toString: " + tabla);
        tabla.removeTabla();
        System.out.println("after removeTabla: " + tabla);

        System.out.print("getTableSize (using getRowSize): ");
        // Rows come from the second index and columns from the first. The maximums here are 4 and
        // 6, giving the expected size {4+1, 6+1} = {5, 7}.
        tabla.addCella(0, 1, "", "");
        tabla.addCella(2, 1, "", "");
        tabla.addCella(6, 4, "", "");
        tabla.addCella(4, 3, "", "");
        int[] teszt = {5, 7};
        if(tabla.getTableSize()[0] == teszt[0]
                && tabla.getTableSize()[1] == teszt[1]) {
            System.out.print("OK!");
        }
        else {
            System.out.print("ERROR: real->" + Arrays.toString(teszt) + "; calculated->"
                + Arrays.toString(tabla.getTableSize()));
        }
        System.out.println();

        // Everything before this ran without touching args, so a missing argument only ends this
        // part, through the ArrayIndexOutOfBoundsException handler. IOException is the only other
        // exception caught; anything else propagates out of main.
        try {
            System.out.println("isGoodCsv...");
            // A true result from the static isGoodCsv means ";" alone is used to open the file.
            // Otherwise openCsv is given several candidate separators.
            if(Tabla.isGoodCsv(args[0], ";")) {
                System.out.println("Good csv! (" + args[0] + ")");
                String[] separators = {";"};
                System.out.println("openCsv...");
                tabla.openCsv(args[0], separators);
                System.out.println(tabla);
            }
            else {
                System.out.println("Not good csv! (" + args[0] + ")");
                String[] separators = {";", ",", "\t", " ", "\\.", "alma"};
                System.out.println("Open with following separators: "
                    + Arrays.toString(separators));
                System.out.println("openCsv...");
                tabla.openCsv(args[0], separators);
                System.out.println(tabla);
            }

            System.out.println("saveCsv...");
            // The table is edited and printed before saveCsv writes it with ";", so the printout
            // matches what is being saved.
            tabla.addCella(2, 4, "39", "");
            tabla.getCella(3, 0).setErtek("hablaty");
            System.out.println(tabla);
            tabla.saveCsv(args[1], ";");
            System.out.println("Saved succesfully");

            System.out.println("openTgx...");
            // The same tabla instance is reused, so the printout shows what openTgx does to
            // content left over from the CSV steps.
            tabla.openTgx(args[2]);
            System.out.println(tabla);

            System.out.println("saveTgx...");
            tabla.setVersion("1.1");
            tabla.addCella(2, 4, "39", "");
            // The repeated addCella at (3, 0) around the setErtek call makes the printed table
            // show how addCella handles a position that is already filled.
            tabla.addCella(3, 0, "test", "");
            tabla.getCella(3, 0).setErtek("hablaty");
            tabla.addCella(3, 0, "test", "");
            tabla.addCella(1, 0, "test2", "");
            System.out.println(tabla);
            tabla.saveTgx(args[3]);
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
