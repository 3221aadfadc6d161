// Stand-in for the Embarcadero DataSnap Java client (com.embarcadero.javaandroid): the error a
// DataSnap server method reports ({"error": "..."}), as opposed to a failed connection.
package com.embarcadero.javaandroid;

public class DBXException extends Exception {
    public DBXException(String message) {
        super(message);
    }
}
