/**
 * Számolás osztály tesztelése.
 *
 */

public class tesztSzamolas {
    public static void main(String[] args) {
        Tabla tabla = new Tabla();
        // cellaSzamol receives only a cell, so references such as B1 in its formula have to be
        // resolved through the table registered here. This call comes before any evaluation.
        Szamolas.setTabla(tabla);

        // error[i] records whether the evaluation in test i+1 threw SzException. Tests 1 and 5
        // only read stored values and evaluate nothing.
        boolean[] error = new boolean[7];

        // The third argument is a stored value and the fourth a formula. Columns 700 and 701 are
        // read back below as ZY and ZZ, so the cells added at (700, 0) and (701, 3) become ZY1 and
        // ZZ4.
        tabla.addCella(0, 0, "5", "");
        tabla.addCella(1, 0, "", "=A1+2");
        tabla.addCella(2, 0, "", "=B1");
        tabla.addCella(701, 3, "", "=A1/5*6");
        tabla.addCella(700, 0, "teszt szöveg", "");
        tabla.addCella(0, 1, "", "=5+(B1*5)-(5-9*5)");
        tabla.addCella(0, 2, "", "=ZY1/2");

       if(tabla.getCella("A1").getErtek().equals("5")) {
            System.out.println("Az 1. teszt sikeres volt.");
        }
        else {
            System.out.println("Az 1. teszt sikertelen."
                     + " Várt érték: " + "5 Kapott érték: "
                     + tabla.getCella("A1").getErtek());
        }

        // B1
        try {
            Szamolas.cellaSzamol(tabla.getCella("B1"));
        }
        catch(SzException e) {
            error[1] = true;
        }
        // A1 + 2 = 5 + 2 = 7. The expected text "7.0" shows that a computed result is stored in
        // floating-point form even when it is whole.
        if(tabla.getCella("B1").getErtek().equals("7.0") && !error[1]) {
             System.out.println(" A 2. teszt sikeres volt.");
        }
        else {
            System.out.println(" A 2. teszt sikertelen."
                + " Várt érték: 7.0 Kapott érték: " + tabla.getCella("B1").getErtek());
        }

        // C1
        try {
            Szamolas.cellaSzamol(tabla.getCella("C1"));
        }
        catch(SzException e) {
            error[2] = true;
        }
        // C1 is compared with B1's value as left after test 2 evaluated it, so these tests must
        // run in this order.
        if(tabla.getCella("C1").getErtek().equals(tabla.getCella("B1").getErtek()) && !error[2]) {
            System.out.println(" A 3. teszt sikeres volt.");
        }
        else {
            System.out.println(" A 3. teszt sikertelen."
                + " Várt érték: " + tabla.getCella("B1").getErtek() + " Kapott érték: "
                    + tabla.getCella("C1").getErtek());
        }

        // ZZ4
        try {
             Szamolas.cellaSzamol(tabla.getCella("ZZ4"));
        }
        catch(SzException e) {
            error[3] = true;
        }
        // With A1 = 5 the formula gives 5/5*6 = 1*6 = 6.0.
        if(tabla.getCella("ZZ4").getErtek().equals("6.0") && !error[3]) {
            System.out.println(" A 4. teszt sikeres volt.");
        }
        else {
            System.out.println(" A 4. teszt sikertelen."
                + " Várt érték: 6.0 Kapott érték: " + tabla.getCella("ZZ4").getErtek());
        }

        // ZY1
        if(tabla.getCella("ZY1").getErtek().equals("teszt szöveg")) {
            System.out.println("Az 5. teszt sikeres volt.");
        }
        else {
            System.out.println("Az 5. teszt sikertelen."
                     + " Várt érték: " + "teszt szöveg Kapott érték: "
                     + tabla.getCella("ZY1").getErtek());
        }

        // A2
        try {
            Szamolas.cellaSzamol(tabla.getCella("A2"));
        }
        catch(SzException e) {
            error[5] = true;
            System.out.println(e.getMessage());
        }
        // With B1 = 7 the formula works out as 5 + 35 - (5 - 45) = 5 + 35 + 40 = 80.0. That needs
        // multiplication done before subtraction, including inside the parentheses.
        if(tabla.getCella("A2").getErtek().equals("80.0") && !error[5]) {
            System.out.println(" A 6. teszt sikeres volt.");
        }
        else {
            System.out.println(" A 6. teszt sikertelen."
                + " Várt érték: 80.0 Kapott érték: " + tabla.getCella("A2").getErtek());
        }

        // A3 divides a text cell, so an SzException is expected
        try {
            Szamolas.cellaSzamol(tabla.getCella("A3"));
        }
        catch(SzException e) {
            error[6] = true;
        }
        // The check is inverted here: test 7 passes only when evaluating A3 threw SzException.
        if(!error[6]) {
           System.out.println(" A 7. teszt sikertelen."
                + " SzException-t vártunk, de nem dobódott.");
        }
        else {
            System.out.println(" A 7. teszt sikeres volt.");
        }
    }
}
