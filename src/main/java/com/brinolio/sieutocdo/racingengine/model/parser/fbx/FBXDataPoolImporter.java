/*
 * Reads a binary scene stream into scene nodes, skeletons, animations and skin clusters, all held
 * on one shared instance. getModelPool skips a three-int header, reads a node count, and calls
 * readNode for each node. readNode recurses: group and mesh records become SceneNodes with
 * transforms and children, while skeleton records become a Skeleton plus an Animation of keyframe
 * tracks and yield no node. Mesh records carry geometry, a material pass and optional cluster
 * collections. After every node is read, bindClusterData copies the cluster skin data onto
 * matching bones. The lists keep growing across calls until clean empties them.
 */
package com.brinolio.sieutocdo.racingengine.model.parser.fbx;

import com.brinolio.sieutocdo.racingengine.animation.Animation;
import com.brinolio.sieutocdo.racingengine.animation.AnimationTrack;
import com.brinolio.sieutocdo.racingengine.animation.BoneNode;
import com.brinolio.sieutocdo.racingengine.animation.KeyFrame;
import com.brinolio.sieutocdo.racingengine.animation.Skeleton;
import com.brinolio.sieutocdo.racingengine.core.FacesBufferedList;
import com.brinolio.sieutocdo.racingengine.core.Mesh;
import com.brinolio.sieutocdo.racingengine.core.UvBufferList;
import com.brinolio.sieutocdo.racingengine.core.Vector3BufferList;
import com.brinolio.sieutocdo.racingengine.core.Vertices;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.MaterialManager;
import com.brinolio.sieutocdo.racingengine.material.Pass;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.parser.ReadCommon;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.util.TempVars;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class FBXDataPoolImporter
{
	
	/**
	 * The lists on this instance are not cleared by getModelPool, so callers use clean before
	 * starting a new import.
	 */
	private static final FBXDataPoolImporter _instance = new FBXDataPoolImporter();
	
	public static FBXDataPoolImporter getInstance() {
		return _instance;
	}
	
	/**
	 * getMaterialPass sets this to the name of the last texture it read, and readMesh then uses it
	 * to look up an existing material; being static, it keeps its value across meshes and imports.
	 */
	private static String materialTextureKey ;

	/**
	 * readNode adds to skeletons and animations together, so index i in each list comes from the
	 * same skeleton record.
	 */
	public ArrayList<Skeleton> skeletons = new ArrayList<Skeleton>();
	public ArrayList<Animation> animations = new ArrayList<Animation>();
	public ArrayList<SceneNode> nodes = new ArrayList<SceneNode>();
	/**
	 * Holds one entry for each mesh with at least one cluster; bindClusterData reads these
	 * entries.
	 */
	public ArrayList<ClusterCollection> clusterColls = new ArrayList<ClusterCollection>();

	/**
	 * Top-level records that return null, such as skeletons or unknown types, are not added to
	 * nodes. Binding runs last because clusters refer to bones from skeleton records that may come
	 * later in the stream.
	 */
	public void getModelPool(InputStream stream) throws IOException
	{
		BufferedInputStream bin = new BufferedInputStream(stream);

		// three header ints, skipped
		ReadCommon.readInt(bin);
		ReadCommon.readInt(bin);
		ReadCommon.readInt(bin);
		int nodeCount = ReadCommon.readInt(bin);
		for (int i = 0; i < nodeCount; i++)
		{
			SceneNode node = readNode(bin);
			if (node != null)
				nodes.add(node);
		}
		bindClusterData();
	}

	/**
	 * Empties all four lists; materialTextureKey is not reset.
	 */
	public void clean()
	{
		animations.clear();
		clusterColls.clear();
		nodes.clear();
		skeletons.clear();
	}

	/**
	 * Reads translation, rotation and scale in that order into pooled TempVars vectors; the node
	 * setters run before release hands those vectors back to the pool.
	 */
	private static void readNodeTransform(InputStream bin,SceneNode node) throws IOException
	{
		TempVars vars = TempVars.get();

		// local trans
		Vector3f vectorLT = ReadCommon.readVector3(bin,vars.vect1);
		// local rotation
		Vector3f vectorLR = ReadCommon.readVector3(bin,vars.vect2);
		// local scale

		Vector3f vectorLS = ReadCommon.readVector3(bin,vars.vect3);

		node.setLocalTranslation(vectorLT);
		node.setLocalRotation(vectorLR);
		node.setLocalScale(vectorLS);

		vars.release();

	}

	/**
	 * Reads an attribute code and then a record whose layout depends on it: group and mesh records
	 * carry an ID, a name, a transform, and a child count followed by the children, read
	 * recursively. Mesh records also carry mesh data between the transform and the child count.
	 * Skeleton records are stored in skeletons and animations and return null; any other code
	 * reads nothing more and returns null.
	 */
	private SceneNode readNode(InputStream bin) throws IOException
	{
		int attributeType = ReadCommon.readInt(bin);
		if (attributeType == FBXNodeAttributeType.MESH.value() 
				|| attributeType == FBXNodeAttributeType.NODE_GROUP.value())
		{
			SceneNode node = new SceneNode();
			long id = ReadCommon.readLong(bin);
			String name = ReadCommon.readString(bin);
			node.name = name;
			node.uniqueID = id;
			readNodeTransform(bin,node);
			// read attribute
			if (attributeType == FBXNodeAttributeType.MESH.value())
			{
				readMesh(bin,node);
			}
			int childCount = ReadCommon.readInt(bin);
			for (int i = 0; i < childCount; i++)
			{
				SceneNode childNode = readNode(bin);
				node.addChild(childNode);
			}
			return node;
		}
		else if(attributeType==FBXNodeAttributeType.SKELETON.value())
		{
			Animation animation = new Animation();
			Skeleton skeleton = getSkeleton(animation,bin);
			skeletons.add(skeleton);
			animations.add(animation);
		}
		return null;
	}

	/**
	 * The recursively read bone tree becomes the skeleton's single root.
	 */
	private Skeleton getSkeleton(Animation animation,InputStream bin) throws IOException
	{
		Skeleton skeleton = new Skeleton();
		BoneNode bone = getBone(animation,bin);
		skeleton.addRootBone(bone);
		return skeleton;
	}

	/**
	 * Reads the sections in a fixed order: control points, vertex-to-control map, 16-bit indices,
	 * vertex floats, normal buffers, UV buffers, one extra float buffer, material pass, then
	 * clusters. Each section is consumed even when its data is dropped, so the next record starts
	 * at the right byte.
	 */
	private void readMesh(InputStream bin,SceneNode node) throws IOException
	{
		int len;
		// control points
		len = ReadCommon.readInt(bin);
		Vector3f[] controlPoints = ReadCommon.getVector3Array(bin,len);

		// vertexToControl
		len = ReadCommon.readInt(bin);
		int[] vertexToControl = ReadCommon.getIntArray(bin,len);

		// read indices
		len = ReadCommon.readInt(bin);
		// The count is in shorts, so the byte count is twice it; for example, 36 indices read 72
		// bytes into a native-order direct buffer, which is then viewed as shorts.
		byte[] barr = new byte[len * 2];
		ByteBuffer ibb = ByteBuffer.allocateDirect(len * 2);
		ibb.order(ByteOrder.nativeOrder());
		new DataInputStream(bin).readFully(barr, 0, len * 2);
		ibb.put(barr);
		ShortBuffer indexBuffer=((ByteBuffer) ibb.rewind()).asShortBuffer();
		indexBuffer.position(0);
		// The index count is also passed as the element count to the vertex and UV lists, and
		// divided by three for faces; for example, 36 indices give 12 faces.
		int numOfIndices = len; 
		
		// read vertex
		len = ReadCommon.readInt(bin);
		FloatBuffer vertexBuffer= ReadCommon.getFloatBuffer(bin,len);

		// normals
		ReadCommon.getFloatBufferList(bin);

		// uv
		ArrayList<FloatBuffer> textureBufferList =ReadCommon.getFloatBufferList(bin);
		
		// unused float buffer, skipped
		len = ReadCommon.readInt(bin);
		ReadCommon.getFloatBuffer(bin,len);

		Pass pass= getMaterialPass(bin);
		
		//Create Mesh 
		Vector3BufferList vertices =new Vector3BufferList(vertexBuffer,numOfIndices);
		// Only the first UV set is used; a mesh without one gets no uvs.
		UvBufferList uvs  = textureBufferList.isEmpty() ? null : new UvBufferList(textureBufferList.get(0),numOfIndices);
		Vertices lVertices  = new Vertices(vertices,uvs,null,null);
		FacesBufferedList faces =new FacesBufferedList(indexBuffer,numOfIndices/3);
		Mesh mesh = new Mesh(lVertices,faces);
		mesh.UniqueID =node.uniqueID;
		mesh.Name=node.name;

		// This is the cluster count. Control points and the vertex-to-control map are stored on
		// the mesh only when the count is above zero.
		len = ReadCommon.readInt(bin);
		
		if (len > 0)
		{
			ClusterCollection clusterColl = new ClusterCollection();
			clusterColl.meshID = node.uniqueID;
			for (int n = 0; n < len; n++)
			{
				FBXCluster cluster = getCluster(bin);
				// Each cluster records the mesh it came from.
				cluster.linkMeshId = node.uniqueID;
				clusterColl.clusterList.add(cluster);
			}
			clusterColls.add(clusterColl);
			mesh.vertexToControl =vertexToControl;
			mesh.controlPoints=controlPoints;
		}
		mesh.getVertices().postionZero();
		mesh.getFaces().postionZero();
		Entity entity = new Entity();
		entity.setMesh(mesh);
		// When a pass exists, the material registered under the last texture name is reused, or a
		// new one is made, and the pass is added to it. A mesh with no textures gets no material,
		// and its node is hidden.
		if(pass!=null)
		{
			Material material =  MaterialManager.getInstance().getMaterial(materialTextureKey);
			if(material == null)
			{
				material=new Material();
			}
			material.addPass(pass);
			entity.setMaterial(material);
		}else
		{
			node.setVisibility(false);
		}
		node.setNodeAttribute(entity);
	}

	/**
	 * Reads the bone ID, link mode, a count n, then n vertex indices and n weights. Two
	 * translation, rotation and scale triples follow, and each is built into a matrix with
	 * set(scale, rotation, translation). The second triple is read into vect4 to vect6.
	 */
	private static FBXCluster getCluster(InputStream bin) throws IOException
	{
		FBXCluster cluster = new FBXCluster();
		long id = ReadCommon.readLong(bin);
		cluster.linkId = id;
		int mode = ReadCommon.readInt(bin);
		cluster.linkMode = mode;
		int len = ReadCommon.readInt(bin);

		cluster.linkIndeices = ReadCommon.getIntArray(bin,len);
		cluster.weightValues = ReadCommon.getFloatArray(bin,len);
		
		TempVars vars= TempVars.get();
		Vector3f vectorT = ReadCommon.readVector3(bin, vars.vect1);
		Vector3f vectorR = ReadCommon.readVector3(bin, vars.vect2);
		Vector3f vectorS = ReadCommon.readVector3(bin, vars.vect3);
		cluster.transformMatrix.set(vectorS, vectorR, vectorT);

		vectorT = ReadCommon.readVector3(bin, vars.vect4);
		vectorR = ReadCommon.readVector3(bin, vars.vect5);
		vectorS = ReadCommon.readVector3(bin, vars.vect6);
		cluster.transformLinkMatrix.set(vectorS, vectorR, vectorT);
		vars.release();
		return cluster;
	}

	/**
	 * Reads one bone in pre-order: ID, name, type, transform, keyframes, then a child count and
	 * each child recursively. Every bone that has keyframes adds one track to the shared
	 * animation, so the animation gets one track per animated bone.
	 */
	private static BoneNode getBone(Animation animation,InputStream bin) throws IOException
	{

		BoneNode bone = new BoneNode();
		// unique id
		long id = ReadCommon.readLong(bin);
		bone.setUniqueID(id);

		// name
		String name = ReadCommon.readString(bin);
		bone.setName(name);

		// type
		int type = ReadCommon.readInt(bin);
		bone.setType(type);

		Vector3f tempV = Vector3f.getTemp();

		// All three reads share one temp vector, so each setter copies it before the next read.
		Vector3f vectorT = ReadCommon.readVector3(bin, tempV);
		bone.setLocalTranslation(vectorT);
		Vector3f vectorR = ReadCommon.readVector3(bin, tempV);
		bone.setLocalRotation(vectorR);
		Vector3f vectorS = ReadCommon.readVector3(bin, tempV);
		bone.setLocalScale(vectorS);
		
		Vector3f.releaseTemp(tempV);
		// keyframe list
		int keyCount = ReadCommon.readInt(bin);
		if (keyCount > 0)
		{
			AnimationTrack track = new AnimationTrack();
			for (int i = 0; i < keyCount; i++)
			{
				KeyFrame keyFrame = getKeyFrame(bin);
				track.addKeyFrame(keyFrame);
			}
			// The track is updated only after all its keys are added, and is then bound to the
			// bone.
			track.update();
			track.bindNode(bone);
			animation.addTrack(track);
		}

		// sub bone
		int childCount = ReadCommon.readInt(bin);
		if (childCount > 0)
		{
			for (int i = 0; i < childCount; i++)
			{
				BoneNode cBone = getBone(animation,bin);
				bone.addChild(cBone);
				cBone.setParent(bone);
			}
		}

		return bone;
	}

	/**
	 * Each key gets three newly allocated vectors rather than pooled temporaries.
	 */
	private static KeyFrame getKeyFrame(InputStream bin) throws IOException
	{
		long time = ReadCommon.readLong(bin);
		Vector3f vectorT = ReadCommon.readVector3(bin,new Vector3f());
		Vector3f vectorR = ReadCommon.readVector3(bin,new Vector3f());
		Vector3f vectorS = ReadCommon.readVector3(bin,new Vector3f());
		KeyFrame frame = new KeyFrame(time, vectorT, vectorR, vectorS);
		return frame;
	}

	/**
	 * Reads texture entries until an ID of -1; the ID is read as an int and widened to long. Each
	 * entry holds a name, then offset U and V, then scale U and V. An offset above 0.001 in
	 * magnitude, or any scale other than 1, turns on the texture transform matrix; for example,
	 * offset (0, 0) with scale (2, 1) turns it on. A name with no loaded texture throws. If the
	 * first ID is -1, the pass has no units and null is returned.
	 */
	private static Pass getMaterialPass(InputStream bin) throws IOException 
	{
		Pass pass = new Pass();
		long id = ReadCommon.readInt(bin);
		while (id != -1)
		{
			//TextureName
			String name = ReadCommon.readString(bin);
			float offsetU = ReadCommon.readFloat(bin);
			float offsetV = ReadCommon.readFloat(bin);
			float scaleU = ReadCommon.readFloat(bin);
			float scaleV = ReadCommon.readFloat(bin);
			TextureUnitState unit = new TextureUnitState();
			unit.setTextureOffset(offsetU, offsetV);
			unit.setTextureScale(scaleU, scaleV);
			if (FastMath.abs(offsetU) > 0.001 || FastMath.abs(offsetV) > 0.001 || scaleU != 1.0f || scaleV != 1.0f)
			{
				unit.useTextureTransformMatrix(true);
			}

			Texture texture = TextureManager.getInstance().getTextureByName(name);

			if (texture == null)
			{
				throw new RuntimeException("Can't find texture " + name);
			}
			
			// This is overwritten for each entry, so with several textures the last name wins.
			materialTextureKey = name;
			unit.addTextureFrame(texture);
			pass.addTextureUnit(unit);
			id = ReadCommon.readInt(bin);
		}
		if(pass.getTextureUnitCount()==0)
		{
			pass=null;
		}
		return pass;
	}

	/**
	 * Checks every cluster collection against every skeleton. Collections are never empty, because
	 * readMesh adds one only when the cluster count is above zero, so get(0) always has an
	 * element.
	 */
	private void bindClusterData()
	{
		for (Skeleton skeleton : skeletons)
		{
			for (ClusterCollection clusterColl : clusterColls)
			{
				// Tests only the first cluster's bone to decide if the whole collection belongs to
				// this skeleton; a later cluster whose bone is not in it is skipped.
				if (skeleton.getBone(clusterColl.clusterList.get(0).linkId) != null)
				{
					for (FBXCluster cluster : clusterColl.clusterList)
					{
						BoneNode bone = skeleton.getBone(cluster.linkId);
						if (bone == null)
							continue;
						// These are reference assignments, so the bone shares the cluster's arrays
						// and matrices rather than copies of them.
						bone.linkIndeices = cluster.linkIndeices;
						bone.weightValues = cluster.weightValues;
						bone.setLinkMode(cluster.linkMode);
						bone.transformMatrix= cluster.transformMatrix;
						bone.transformLinkMatrix = cluster.transformLinkMatrix;
					}
				}
			}
		}
	}

	/**
	 * Checks each top-level node, then that node's subtree, and returns the first match or null.
	 */
	private SceneNode getNodeFromAllNodes(long id)
	{

		SceneNode meshNode = null;
		for (SceneNode subNode : nodes)
		{
			if (subNode.uniqueID == id)
			{
				meshNode = subNode;
				break;
			}
			else
			{
				SceneNode tmpNode = getNodeByID(subNode, id);
				if (tmpNode != null)
				{
					meshNode = tmpNode;
					break;
				}
			}
		}
		return meshNode;
	}

	/**
	 * Searches depth-first: each child is compared before its own subtree, and that subtree is
	 * searched before later siblings. The starting node itself is never compared.
	 */
	private SceneNode getNodeByID(SceneNode node, long id)
	{
		int i = 0;
		SceneNode subNode;
		for (i = 0; i < node.getChildCount(); i++)
		{
			subNode = (SceneNode) node.getChild(i);
			if (subNode.uniqueID == id)
				return subNode;

			if (subNode.getChildCount() > 0)
			{
				SceneNode found = getNodeByID(subNode, id);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
