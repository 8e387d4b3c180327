/*
 * Reads a line-based block text format from a stream into a tree of Statement nodes hung under one
 * "root" Statement. parse scans top-level lines and opens a block only for a line whose last token
 * is "{". parseBlock recursively reads nested blocks and key/value lines until a line led by "}".
 * Both methods tokenize through split into the shared fields line and parts, so concurrent parse
 * calls on the single instance would overwrite each other's tokens.
 */
package com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class BlockLanagerParser {
    private String line;
    /**
     * Reused for every line; only the first size entries belong to the current line, and slots
     * beyond them keep tokens from earlier lines.
     */
    private StringArray parts = new StringArray();
    private BlockLanagerParser() {}

    /**
     * Fixed-capacity token buffer that split refills in place, so no new token array is allocated
     * per line.
     */
    private class StringArray {
        /**
         * Starting size; split grows the array for a line with more tokens.
         */
        private static final int MAX_STRING_SIZE = 10;
        public String[] arrays = new String[MAX_STRING_SIZE];
        public int size;
        public StringArray(){}

        public String get(int n) {
            return arrays[n];
        }
        /**
         * Joins tokens n through size-1 with single spaces, e.g. tokens [pos, 1, 2, 3] and n=1
         * give "1 2 3"; when n is the last token it returns that token unchanged.
         */
        public String begineFrom(int n) {
            if(size - n > 1) {
                StringBuffer sb = new StringBuffer();
                for(int i = n; i < size; i++) {
                    sb.append(arrays[i]);
                    if(i < size - 1) sb.append(" ");
                    
                }
                return sb.toString();
            }else {
                return arrays[n];
            }
        }
        /**
         * Last valid token; split only returns true after storing at least one, so size is at
         * least 1 here.
         */
        public String end() {
            return arrays[size-1];
        }
    }
    private static BlockLanagerParser INSTANCE;
    private static final String BLOCK_BEGIN = "{";
    private static final String BLOCK_END = "}";


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BlockLanagerParser getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new BlockLanagerParser();
        }

        return INSTANCE;
    }

    /**
     * Only block headers are read at top level; other lines, including a stray "}", are skipped.
     * "car main {" gives type "car", name "main"; "car {" gives name ""; for "car big red {" the
     * name is just "big".
     */
    public Statement parse(InputStream inputStream) throws IOException {
        BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
        // Container for every top-level block; it never receives key/values here.
        Statement root = new Statement("root", "root");

        
        while( (line = buffer.readLine()) != null) {
            if(!split(line, "\\s+", parts)) {
                continue;
            }
            int n = parts.size;
            String object = parts.get(0);
            if(n < 2 || !parts.end().equals(BLOCK_BEGIN)) {
                continue;
            }
            Statement sub = null;
            if(n > 2) sub = new Statement(object, parts.get(1));
            else sub = new Statement(object, "");
            // parseBlock consumes lines from the same reader up to the matching "}", so this loop
            // resumes after the block.
            parseBlock(buffer, sub);

            root.addStatement(sub);
        }
        return root;
    }

    /**
     * Fills parent from successive lines until a line led by "}" or end of stream; a missing "}"
     * ends the block silently.
     */
    private void parseBlock(BufferedReader buffer, Statement parent) throws IOException{
        while( (line = buffer.readLine()) != null) {
            if(!split(line, "\\s+", parts)) {
                continue;
            }

            String leader = parts.get(0);
            int n = parts.size;

            // Tokens after "}" on the same line are ignored.
            if(leader.equals(BLOCK_END)) break; //end of block

            if(leader.startsWith("//")) {
                continue; // comment
            }

            // Nested header: built the same way as a top-level one and filled recursively before
            // being attached, so children are appended in file order.
            if(n >= 2 && parts.end().equals(BLOCK_BEGIN)) {
                Statement sub = null;
                if(n > 2) sub = new Statement(leader, parts.get(1));
                else sub = new Statement(leader, "");
                parseBlock(buffer, sub);
                parent.addStatement(sub);
            }
            else if(n > 1){
                // "speed 10" gives key "speed", value "10"; extra tokens are joined, so a trailing
                // "//" note becomes part of the value.
                KeyValue value = new KeyValue(leader, parts.begineFrom(1));

                parent.addKeyValue(value);
            }else {
                // A lone token is neither a header nor a pair, so it is logged and dropped; the
                // dump shows the whole backing array, stale slots included.
                Log.e("RacingEngine", "ERR format: " + Arrays.toString(parts.arrays));
            }
        }
    }

    /**
     * Returns false for blank lines and for lines whose first token starts with "//"; otherwise
     * stores the tokens in result.
     */
    private static boolean split(String line, String expr, StringArray result) {
        if(line.startsWith("//"))
            return false;

        String[] temp = line.split(expr);
        int n = temp.length;

        if(n == 0) return false;
        if(n == 1 && temp[0].length() == 0) return false;
        // Leading whitespace yields an empty temp[0], and then temp[1] is the first real token.
        if(n > 1 && temp[0].length() == 0 && temp[1].startsWith("//")) return false;
        // Grows to fit a long line and never shrinks.
        if(n > result.arrays.length) result.arrays = new String[n];

        // "  speed 10" splits to ["", "speed", "10"]; dropping the empty first entry leaves size
        // 2.
        if(temp[0].length() == 0) {
            System.arraycopy(temp, 1, result.arrays, 0, n - 1);
            result.size = n - 1;
            n--;
        }
        else {
            System.arraycopy(temp, 0, result.arrays, 0, n);
            result.size = n;
        }

        return true;
    }

}
