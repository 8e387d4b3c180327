package com.brinolio.sieutocdo.racingengine.model.parser.fbx;

import com.brinolio.sieutocdo.racingengine.animation.SkeletonController;
import com.brinolio.sieutocdo.racingengine.file.FileHandle;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one .data model file at a time through FBXDataPoolImporter and hands out its nodes and
 * skinned meshes by name. Each parse drops what the previous one read.
 */
public class FBXParser
{
	/**
	 * One parser for the whole program; every parse replaces what any caller was reading through
	 * it.
	 */
	private static final FBXParser _instance = new FBXParser();

	public static FBXParser getInstance() {
		return _instance;
	}

	private FBXDataPoolImporter importer = FBXDataPoolImporter.getInstance();

	private FBXParser() {
	}

	public void parse(FileHandle file)
	{
		// Cleaned first so nodes, clusters, skeletons and animations hold only this file's data.
		importer.clean();
		InputStream in = file.read();
		try
		{
			importer.getModelPool(in);
		}
		catch (IOException e)
		{
			// The IOException stays attached as the cause.
			throw new RuntimeException("Can't read model " + file, e);
		}
		finally
		{
			// A failure to close is ignored; the read's own result or exception stands.
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * The node with that name among the top-level nodes and, depth first, their children (a mesh
	 * is often inside a group); null when there is none.
	 */
	public SceneNode getNode(String name)
	{
		for (SceneNode node : importer.nodes)
		{
			SceneNode found = findNode(node, name);
			if (found != null)
				return found;
		}
		return null;
	}

	private SceneNode findNode(SceneNode node, String name)
	{
		// Compared as name.equals, so a node without a name never matches; name must not be null.
		if (name.equals(node.name))
			return node;
		for (int i = 0; i < node.getChildCount(); i++)
		{
			SceneNode found = findNode((SceneNode) node.getChild(i), name);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Skins the mesh node of that name with the skeleton its clusters are bound to, and that
	 * skeleton's animation. null when the mesh is not skinned by a skeleton of this file.
	 */
	public SkeletonController getSkeletonController(String name)
	{
		SceneNode meshNode = getNode(name);
		if (meshNode == null)
			return null;
		for (ClusterCollection clusterColl : importer.clusterColls)
		{
			// Only the cluster collections bound to this mesh's id are looked at.
			if (clusterColl.meshID != meshNode.uniqueID)
				continue;
			for (int i = 0; i < importer.skeletons.size(); i++)
			{
				// The first cluster's link picks the skeleton; animations is read at the same
				// index, entry i going with skeleton i.
				if (importer.skeletons.get(i).getBone(clusterColl.clusterList.get(0).linkId) != null)
					return new SkeletonController(meshNode, importer.skeletons.get(i), importer.animations.get(i));
			}
		}
		return null;
	}
}
