package com.brinolio.sieutocdo.racingengine.model.parser.obj;

import android.util.Log;

import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.util.BufferUtils;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Parser for .OBJ object files.
 * <p>
 * Currently does not support face/material association.
 */
public class ObjParser {
    // Obj file tags
    private final String VERTEX = "v"; // Tag string for reading x,y,z vertex coordinates.

    private final String FACE = "f"; // Tag string for map vertex indexes to groups.
    private final String TEXCOORD = "vt"; // Tag string for reading textures coordinate.

    private final String NORMAL = "vn"; // Tag string for reading normals for each vertex.

    private final String OBJECT = "o"; // The object name.

    private final String MATERIAL_LIB = "mtllib"; // The file location of the materials.obj file

    private final String USE_MATERIAL = "usemtl"; // The assignment tag string for materials to groups.

    private final String NEW_MATERIAL = "newmtl"; // The new material identifier tag string.

    private final String DIFFUSE_COLOR = "Kd"; // The diffuse RGB of the material.

    private final String DIFFUSE_TEX_MAP = "map_Kd"; // The diffuse texture map filename of the material.

    protected ArrayList<Vector3f> vertices; // Vertex positions.
    protected ArrayList<Uv> texCoords;
    protected ArrayList<Vector3f> normals;
    protected ArrayList<ParseObjectFace> faces; // Parsed faces, each referencing vertices by index.

    protected int numFaces; // Number of faces.
    protected String currentMaterialKey; // Hold the current material string.

    /**
     * Private so that getInstance is the only way to get a parser; every caller shares the lists
     * below.
     */
    private ObjParser() {
        numFaces = 0;
        currentMaterialKey = "null";
        vertices = new ArrayList<Vector3f>();

        texCoords = new ArrayList<Uv>();
        normals = new ArrayList<Vector3f>();
        faces = new ArrayList<ParseObjectFace>();
    }

    private static ObjParser _instance = null;

    /**
     * Lazy singleton with no locking, so two threads calling this at once could each build a
     * parser.
     */
    public static ObjParser getInstance() {
        if (_instance == null)
            _instance = new ObjParser();
        return _instance;
    }

    /**
     * Clears the previous vertices, UVs, normals and faces, so each call replaces the last parsed
     * object. numFaces is not reset and keeps growing across calls.
     */
    public void parse(FileHandle file) throws IOException {
        vertices.clear();

        texCoords.clear();
        normals.clear();
        faces.clear();

        long startTime = Calendar.getInstance().getTimeInMillis();

        InputStream fileIn = file.read();

        BufferedReader buffer = new BufferedReader(new InputStreamReader(fileIn));

        Log.d("RacingEngine", "Start parsing object " + file);
        Log.d("RacingEngine", "Start time " + startTime);

        // Extract vertices, texture coordinates and normals form the object.
        try {
            while (true) {
                // Read a line.
                String line = buffer.readLine();
                // Break the loop at the end of the file.
                if (line == null) break;

                // Check the first characters.
                StringTokenizer parts = new StringTokenizer(line, " ");
                // Counts the tag as a token, so a triangle face "f a b c" gives 4 and a quad gives
                // 5.
                int numTokens = parts.countTokens();

                // Skip empty lines.
                if (numTokens == 0)
                    continue;

                // Fetch the first token.
                String type = parts.nextToken();
                if (type.equals(VERTEX)) {
                    // If the type is vertex, add it to the vertices array.
                    Vector3f vertex = new Vector3f();

                    // Assumes at least three coordinates after "v"; fewer throws
                    // NoSuchElementException, which the IOException catch does not handle.
                    vertex.x = Float.parseFloat(parts.nextToken());
                    vertex.y = Float.parseFloat(parts.nextToken());
                    vertex.z = Float.parseFloat(parts.nextToken());

                    vertices.add(vertex);
                } else if (type.equals(FACE)) {
                    // If the type is face, add the indexes of the vertices of this face to the group item.
                    if (numTokens == 4) {
                        // Triangle faces.
                        numFaces += 1;
                        // Face lines with any other token count are ignored without a message.
                        faces.add(new ObjFace(line, currentMaterialKey, 3));
                    } else if (numTokens == 5) {
                        // Quad faces.
                        numFaces += 2;
                        faces.add(new ObjFace(line, currentMaterialKey, 4));
                    }
                } else if (type.equals(TEXCOORD)) {
                    Uv texCoord = new Uv();

                    texCoord.u = Float.parseFloat(parts.nextToken());
                    // V is negated when stored, so an OBJ value of 0.25 becomes -0.25.
                    texCoord.v = Float.parseFloat(parts.nextToken()) * -1.0F;

                    texCoords.add(texCoord);
                } else if (type.equals(NORMAL)) {
                    Vector3f normal = new Vector3f();

                    normal.x = Float.parseFloat(parts.nextToken());
                    normal.y = Float.parseFloat(parts.nextToken());
                    normal.z = Float.parseFloat(parts.nextToken());

                    normals.add(normal);
                } else if (type.equals(MATERIAL_LIB)) {
                } else if (type.equals(USE_MATERIAL)) {
                } else if (type.equals(OBJECT)) {

                }
            }
        } catch (IOException e) {
            // A read error is only printed; the parse ends early and keeps whatever was read so
            // far.
            e.printStackTrace();
        } finally {
            buffer.close();
        }

        long endTime = Calendar.getInstance().getTimeInMillis();

        Log.d("RacingEngine", "End time " + (endTime - startTime));
    }

    public SimpleEntity getParsedObject() {
        SimpleEntity object = new SimpleEntity();

        boolean hasUV = false;
        boolean hasN = false;

        // Needs at least one parsed face, or get(0) below throws. Each face adds its own length,
        // so triangles and quads can be mixed.
        int numVertex = 0;
        for (int i = 0; i < faces.size(); i++)
            numVertex += faces.get(i).faceLength;
        float[] verticesCoords = new float[numVertex * 3];
        float[] textureCoords = null;
        float[] normalsCoords = null;

        // Whether UVs and normals exist is decided by the first face only; later faces must use
        // the same layout.
        if (faces.get(0).hasuv) {
            hasUV = true;
            textureCoords = new float[numVertex * 2];
        }

        if (faces.get(0).hasn) {
            hasN = true;
            normalsCoords = new float[numVertex * 3];
        }

        // Indices are just 0..numVertex-1 and nothing is shared between faces. Past 32767 vertices
        // the short cast wraps to negative values.
        short[] indices = new short[numVertex];

        int index = 0;
        for (int i = 0; i < faces.size(); i++) {
            ParseObjectFace face = faces.get(i);

            for (int j = 0; j < face.v.length; j++) {
                // Face indices were already made 0-based when the face was built, so they index
                // the lists directly.
                Vector3f v = vertices.get(face.v[j]);

                verticesCoords[(index + j) * 3 + 0] = v.x;
                verticesCoords[(index + j) * 3 + 1] = v.y;
                verticesCoords[(index + j) * 3 + 2] = v.z;
            }

            if (hasUV) {
                for (int j = 0; j < face.uv.length; j++) {
                    Uv uv = texCoords.get(face.uv[j]);

                    textureCoords[(index + j) * 2 + 0] = uv.u;
                    textureCoords[(index + j) * 2 + 1] = uv.v;
                }
            }

            if (hasN) {
                for (int j = 0; j < face.n.length; j++) {
                    Vector3f n = normals.get(face.n[j]);

                    normalsCoords[(index + j) * 3 + 0] = n.x;
                    normalsCoords[(index + j) * 3 + 1] = n.y;
                    normalsCoords[(index + j) * 3 + 2] = n.z;
                }
            }

            for (int j = 0; j < face.v.length; j++)
                indices[index + j] = (short) (index + j);

            // Each face takes its own run of slots; e.g. after two triangles the next face starts
            // at index 6.
            index += face.v.length;
        }

        object.verticesBuffer = BufferUtils.makeFloatBuffer(verticesCoords);

        if (hasUV) object.textureBuffer = BufferUtils.makeFloatBuffer(textureCoords);
        if (hasN) object.normalBuffer = BufferUtils.makeFloatBuffer(normalsCoords);

        object.indicesBuffer = BufferUtils.makeShortBuffer(indices);

        object.setRenderVerticesCount(indices.length);

        return object;
    }

    /**
     * Reads one "f" line of v, v/vt, v//vn or v/vt/vn references; the layout is taken from the
     * first reference only.
     */
    private class ObjFace extends ParseObjectFace {
        /**
         * Create a virtual face.
         *
         * @param line        a string containing a complete line of a group. Like: f v1 v2 v3 (v4)
         * @param materialKey is current material string.
         * @param faceLength  is the number of vertices.
         */
        public ObjFace(String line, String materialKey, int faceLength) {
            this.materialKey = materialKey;
            this.faceLength = faceLength;

            // Detect whether a UV reference exists.
            boolean emptyVt = false;
            // "v//vn" is rewritten to "v/vn" so the tokenizer sees two parts, and the flag keeps
            // the second part from being read as a UV.
            if (line.indexOf("//") > -1) {
                emptyVt = true;
                line = line.replace("//", "/");
            }

            // Split reference.
            StringTokenizer parts = new StringTokenizer(line);
            // Skips the "f" tag.
            parts.nextToken();

            // Get the total number of references.
            StringTokenizer subParts = new StringTokenizer(parts.nextToken(), "/");
            int partLength = subParts.countTokens();
            // Set flags accordingly with the existence of UV and normals.
            hasuv = partLength >= 2 && !emptyVt;
            // With three parts the layout is v/vt/vn; with two parts plus the flag it is v/vn.
            hasn = partLength == 3 || (partLength == 2 && emptyVt);

            // Create new array.
            v = new int[faceLength];
            if (hasuv) uv = new int[faceLength];
            if (hasn) n = new int[faceLength];
            // For each vertex in the face.
            for (int i = 1; i < faceLength + 1; i++) {
                // Break up the current reference.
                if (i > 1)
                    subParts = new StringTokenizer(parts.nextToken(), "/");
                // Now get the first part, which is the vertex. Indicies are counted from 0.
                v[i - 1] = (short) (Short.parseShort(subParts.nextToken()) - 1);
                // Check with the boolean.
                if (hasuv) uv[i - 1] = (short) (Short.parseShort(subParts.nextToken()) - 1);
                // Check with the boolean.
                if (hasn) n[i - 1] = (short) (Short.parseShort(subParts.nextToken()) - 1);
            }
        }
    }
}
