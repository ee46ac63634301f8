/*
 * Stand-in for the old libGDX OBJ loader, which 0.9.9 no longer has: it returns a Mesh of the OBJ's
 * triangles, and hands the parsing to 0.9.9's g3d.loader.ObjLoader.
 */
package com.badlogic.gdx.graphics.g3d.loaders.obj;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.loader.ObjLoader.ObjLoaderParameters;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMesh;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMeshPart;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import java.io.InputStream;

public class ObjLoader {

    /** Every group of the file goes into one mesh; all groups share the file's vertex layout. */
    public static Mesh loadObj(final InputStream in, boolean flipV) {
        FileHandle file = new FileHandle("mesh.obj") {
            @Override
            public InputStream read() {
                return in;
            }
        };
        ModelData data = new com.badlogic.gdx.graphics.g3d.loader.ObjLoader().loadModelData(file, new ObjLoaderParameters(flipV));
        FloatArray vertices = new FloatArray();
        ShortArray indices = new ShortArray();
        ModelMesh first = data.meshes.first();
        int vertexSize = new VertexAttributes(first.attributes).vertexSize / 4;
        for (ModelMesh mesh : data.meshes) {
            short offset = (short) (vertices.size / vertexSize);
            vertices.addAll(mesh.vertices);
            for (ModelMeshPart part : mesh.parts) {
                for (short index : part.indices) {
                    indices.add((short) (index + offset));
                }
            }
        }
        Mesh result = new Mesh(true, vertices.size / vertexSize, indices.size, first.attributes);
        result.setVertices(vertices.toArray());
        result.setIndices(indices.toArray());
        return result;
    }
}
