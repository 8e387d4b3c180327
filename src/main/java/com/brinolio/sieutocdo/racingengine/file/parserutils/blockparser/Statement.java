/*
 * Tree node filled by BlockLanagerParser: type and name come from a block header, and child blocks
 * and key/value pairs are appended in the order they are read.
 */
package com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser;

import java.util.ArrayList;

public class Statement {
    public String type;
    public String name;

    public ArrayList<Statement> childStatement;
    public ArrayList<KeyValue> keyValues;
    public Statement(String type, String name) {
        // Both lists exist from construction, so callers can iterate without null checks.
        childStatement = new ArrayList<Statement>();
        keyValues = new ArrayList<KeyValue>();

        this.type = type;
        this.name = name;
    }

    public void addStatement(Statement statement)  {
        childStatement.add(statement);
    }
    public void addKeyValue(KeyValue keyValue) {
        keyValues.add(keyValue);
    }


}
