/*
 * Builds an endless road by streaming a short window of road segments along the Y axis as the
 * player's offset grows. initRoadTiles must run first: it parses the scene model file and
 * registers one prototype per piece kind, and the order of registration becomes the typeId used
 * everywhere else. restart fills the window, and each update call returns the oldest segment to a
 * per-type pool and appends the next one. turnScene switches to an eight-step piece sequence that
 * leads through a three-piece tunnel into the next scenery. Along the way it places the tunnel
 * mouths and light boxes and sets the camera far plane.
 */
package com.brinolio.sieutocdo.gameentity.road;

import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.model.parser.fbx.FBXParser;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

import java.util.ArrayList;

public class Road {
	/**
	 * Camera far-plane distances. turnScene sets the longer one when entering the bridge scenery,
	 * and addSegment restores the general one at the last tunnel piece.
	 */
	public static final float GENERAL_Z_FAR = 3500;
	public static final float HANGING_BRIDGE_Z_FAR = 5500;

	private boolean mLoop = true;
	private ArrayList<RoadSegment> mRegisteredRoadPieces = new ArrayList<RoadSegment>();
	private SceneNode mLightBox = null;
	private SceneNode mLightBoxs[] = new SceneNode[4];
	private RoadSegment mTunnelEntrance = null;
	private RoadSegment mTunnelOutlef = null;
	/**
	 * Y where the current window starts, one piece behind zero until restart sets it to 0.
	 */
	private float mInitY = -pieceLongth;
	private float mRoadLongth = 0;
	private int mRoadPieceCount = 0;
	private int mTunnelCount = 0;

	public static final String TUNNEL_ENTRANCE = "suidao_rukou";
	public static final String TUNNEL_OUTLET = "suidao_chukou";
	public static final String BRIDGE = "daqiao";
	public static final String BRIDGE_PIER = "qiaodun";

	private SceneNode mRoadNode = new SceneNode("Road");
	public ArrayList<RoadSegment> mRoadAttachment;
	public ArrayList<RoadSegment> mUsedRoad = new ArrayList<RoadSegment>();
	private SegmentPool pool = new SegmentPool();

	public SceneNode getSceneNode() {
		return mRoadNode;
	}

	public void initRoadTiles() {
		FileManager fm = FileManager.getInstance();

		FBXParser fbp = FBXParser.getInstance();
		fbp.parse(fm.FileHandle("Models/scene.data"));

		SceneNode node;

		// 小镇：路面标识0
		node = fbp.getNode("xiaozhen");
		// Queue 42 is applied to two named children of each scenery. The registration order below
		// gives typeIds 0 to 7, which is what the index constants further down rely on.
		changeRenderQueue(42, node, "xiaozhen_gelidai_R", "xiaozhen_gelidai_L");
		addRoadPiece(node);

		// 雪林:路面标识1
		node = fbp.getNode("senlin");
		changeRenderQueue(42, node, "Object176", "gelidai_liang02");
		addRoadPiece(node);

		// 吊桥:路面标识2
		node = fbp.getNode(BRIDGE);
		changeRenderQueue(42, node, "gelidun_L03", "gelidun_L06");
		addRoadPiece(node);

		// 冰雪大地:路面标识3
		node = fbp.getNode("xuedi");
		changeRenderQueue(42, node, "gelidai_L", "gelidai_R");
		addRoadPiece(node);

		// 隧道：路面标识4
		node = fbp.getNode("suidao");
		changeRenderQueue(42, node, "Object98", "Object97");
		addRoadPiece(node);

		// 隧道入口：路面标识5
		node = fbp.getNode(TUNNEL_ENTRANCE);
		addRoadPiece(node);

		// 隧道出口: 路面标识6
		node = fbp.getNode(TUNNEL_OUTLET);
		addRoadPiece(node);

		// 吊桥墩：路面标识7
		node = fbp.getNode(BRIDGE_PIER);
		changeRenderQueue(42, node, "gelidun_L04", "gelidun_L05");
		addRoadPiece(node);

		// 灯箱
		node = fbp.getNode("dengxiang");
		setLightBox(node);
	}

	/**
	 * Each named child gets its own copy of the material before its queue is changed, so other
	 * entities sharing the original material keep their queue.
	 */
	private void changeRenderQueue(int queue, SceneNode node, String... subs) {
		SceneNode childNode;
		Entity entity;
		for (String sub : subs) {
			childNode = (SceneNode) node.getChild(sub);
			entity = (Entity) childNode.getNodeAttribute();
			Material mat = entity.getMaterial();
			mat = mat.clone();
			entity.setMaterial(mat);
			entity.getMaterial().setQueueID(queue);
		}
	}

	/**
	 * Each attachment node is added to the road node once. Then, each time Shared.offset passes
	 * mInitY by a full piece of 1968, the window slides forward by one piece.
	 */
	public void update() {

		if (mRoadAttachment != null && mRoadAttachment.size() != 0)
			for (int i = 0; i < mRoadAttachment.size(); i++) {
				if (!mRoadNode.containChild(mRoadAttachment.get(i).getSceneNode())) {
					mRoadNode.addChild(mRoadAttachment.get(i).getSceneNode());
				}
			}

		// After restart, four pieces of 1968.5 total 7874, which is above the 7872 limit. Each
		// slide therefore drops the oldest piece first and then adds one at mInitY + mRoadLongth,
		// keeping four segments alive.
		if (Shared.offset - mInitY >= pieceLongth) {
			mInit++;
			mInitY += pieceLongth;

			if (mRoadLongth > maxRoadLongth)
				deleteSegment();

			int type = getRoadPiecesId(mRoadPieceCount);
			addSegment(type);
		}

		// A roadId of -1 marks a scene transition. Once mInit plus the live piece count reaches 8,
		// every mMap entry has been placed, and the road settles on the new scenery id.
		if (roadId == -1 && mInit + mRoadPieceCount >= mMap.length) {
			roadId = roadIdGhost;
		}
	}

	private int mInit;
	private static final int maxDrawSegmentCount = 4;
	private static final float maxRoadLongth = maxDrawSegmentCount * 1968;

	private void addSegment() {
		int type = getRoadPiecesId(mRoadPieceCount);
		addSegment(type);
	}

	/**
	 * Takes a pooled copy of the piece type and places it right after the current end of the
	 * window.
	 */
	private void addSegment(int type) {
		RoadSegment rs = pool.getSegment(type, mRegisteredRoadPieces);
		rs.setPostion(0, mInitY + mRoadLongth, 0);
		// Tunnel pieces are counted while they are alive. The first one gets the entrance model at
		// its position and the third gets the outlet, where the far plane drops back to the
		// general value unless the scene being entered is the bridge.
		if (rs.typeId == suidaoIndex) {
			mTunnelCount++;
			if (mTunnelCount == 1) {
				mTunnelEntrance.setPostion(rs.getPostion());
				if (!mRoadNode.containChild(mTunnelEntrance.getSceneNode()))
					mRoadNode.addChild(mTunnelEntrance.getSceneNode());
			} else if (mTunnelCount == suidaoLongth) {
				mTunnelOutlef.setPostion(rs.getPostion());
				if (!mRoadNode.containChild(mTunnelOutlef.getSceneNode()))
					mRoadNode.addChild(mTunnelOutlef.getSceneNode());
				if (changjingIndexs[sceneIndex] != bridgeIndex)
					Shared.gameManager().getSceneManager().getRenderManager().getActivatedCamera()
							.setDepthField(-1, GENERAL_Z_FAR);
			}

			// Light boxes are cloned lazily, one per tunnel slot 1 to 3, and are reused by later
			// tunnels by moving them to the new piece.
			if (mLightBoxs[mTunnelCount] == null)
				mLightBoxs[mTunnelCount] = mLightBox.clone();
			SceneNode lightBox = mLightBoxs[mTunnelCount];
			if (!mRoadNode.containChild(lightBox))
				mRoadNode.addChild(lightBox);
			lightBox.setLocalTranslation(rs.getPostion());
		}
		mUsedRoad.add(rs);
		mRoadNode.addChild(rs.getSceneNode());
		mRoadLongth += rs.longth;
		mRoadPieceCount++;
	}

	/**
	 * Removes the oldest segment, undoes its tunnel count and hands it back to the pool for its
	 * typeId.
	 */
	private void deleteSegment() {
		RoadSegment rs = mUsedRoad.remove(0);
		if (rs.typeId == suidaoIndex)
			mTunnelCount--;
		mRoadNode.removeChild(rs.getSceneNode());
		pool.releaseSegment(rs);
		mRoadLongth -= rs.longth;
		mRoadPieceCount--;
	}

	/**
	 * Starts the window at Y 0 with scenery 0 and fills it with four pieces. Because roadId is
	 * set, getRoadPiecesId ignores mMap until the next turnScene.
	 */
	public synchronized void restart() {
		mInit = 0;
		mInitY = 0;
		roadId = 0;
		sceneIndex = 0;
		mUsedRoad.clear();
		mRoadNode.clearChildren();
		mRoadNode.setLocalTranslation(0, -6, 0);
		mRoadLongth = 0;
		mRoadPieceCount = 0;
		mTunnelCount = 0;
		for (int i = 0; i < maxDrawSegmentCount; i++)
			addSegment();
	}

	private static final int drawSceneCount = 5;
	private static final int changjingCount = 4;
	private static final int suidaoIndex = 4;
	private static final int suidaoRukouIndex = 5;
	private static final int suidaoChukouIndex = 6;
	private static final int bridgeIndex = 2;
	private static final int bridgePierIndex = 7;
	private static final float pieceLongth = 1968;
	private static final int suidaoLongth = 3;
	/**
	 * Entries that are not set stay 0, so sceneIndex 0 to 4 maps to piece ids 0, 1, 2, 0, 3. The
	 * tunnel, its mouths and the pier are never picked as a scenery.
	 */
	private static final int[] changjingIndexs;
	static {
		changjingIndexs = new int[drawSceneCount];
		changjingIndexs[1] = 1;
		changjingIndexs[2] = 2;
		changjingIndexs[4] = 3;
	}

	/**
	 * The typeId is the registration position. Tunnel mouths get length 0 and a separate clone
	 * that addSegment moves around, and they are still registered so that later ids stay in order.
	 */
	public void addRoadPiece(SceneNode fbxObject) {
		RoadSegment rs = new RoadSegment(fbxObject);
		rs.typeId = mRegisteredRoadPieces.size();
		if (fbxObject.name.equals(TUNNEL_ENTRANCE)) {
			rs.longth = 0;
			mTunnelEntrance = rs.clone();
		} else if (fbxObject.name.equals(TUNNEL_OUTLET)) {
			rs.longth = 0;
			mTunnelOutlef = rs.clone();
		} else
			rs.longth = 1968.5f;
		mRegisteredRoadPieces.add(rs);
	}

	public void setLightBox(SceneNode node) {
		mLightBox = new SceneNode();
		mLightBox.addChild(node);
	}

	/**
	 * Attachments are only queued here, and update adds their nodes to the road node.
	 */
	public void addRoadAttachment(RoadSegment roadSegment) {
		if (mRoadAttachment == null)
			mRoadAttachment = new ArrayList<RoadSegment>();
		mRoadAttachment.add(roadSegment);
	}

	/**
	 * Cycles through five scene slots and starts a transition to the mapped scenery. Entering the
	 * bridge lengthens the far plane to 5500.
	 */
	public void turnScene() {
		sceneIndex++;
		sceneIndex = sceneIndex % drawSceneCount;
		turnScene(changjingIndexs[sceneIndex]);
		if (changjingIndexs[sceneIndex] == bridgeIndex)
			Shared.gameManager().getSceneManager().getRenderManager().getActivatedCamera()
					.setDepthField(-1, HANGING_BRIDGE_Z_FAR);
	}

	int sceneIndex = 0;
	private int[] mMap = new int[8];

	/**
	 * This is ignored while a transition is running. The sequence is the current scenery, three
	 * tunnel pieces, then four pieces of the new scenery, with a pier replacing whichever of these
	 * lies next to a bridge.
	 */
	public void turnScene(int id) {
		if (roadId != -1) {

			mMap[0] = roadId;
			mMap[1] = suidaoIndex;
			mMap[2] = suidaoIndex;
			mMap[3] = suidaoIndex;
			mMap[4] = id;
			mMap[5] = id;
			mMap[6] = id;
			mMap[7] = id;

			if (roadId == bridgeIndex)
				mMap[0] = bridgePierIndex;
			else if (id == bridgeIndex) {
				mMap[4] = bridgePierIndex;
			}

			// Setting mInit this way makes the next slide read mMap[0]. For example, with 4 live
			// pieces mInit becomes -4; update raises it to -3 and deletes one piece, and
			// getRoadPiecesId(3) then reads index 0.
			mInit = 0 - mRoadPieceCount;
			roadIdGhost = id;
			roadId = -1;
		}
	}

	/**
	 * Outside a transition this returns the steady scenery id. Otherwise it returns the mMap entry
	 * at mInit + index, wrapping at 8.
	 */
	private int getRoadPiecesId(int index) {
		if (roadId != -1)
			return roadId;
		return mMap[(mInit + index) % mMap.length];
	}

	private int roadId = 0;
	private int roadIdGhost = 0;

	/**
	 * Keeps one free list per typeId, for up to 10 types. deleteSegment fills these lists and
	 * addSegment drains them.
	 */
	private class SegmentPool {
		private static final int MAX_SEGMENT_TYPES = 10;

		private SingleSegmentPool[] segments = new SingleSegmentPool[MAX_SEGMENT_TYPES];

		public RoadSegment getSegment(int type, ArrayList<RoadSegment> registeredRoadSegments) {
			if (segments[type] == null) {
				segments[type] = new SingleSegmentPool();
			}

			RoadSegment segment = segments[type].pop(type, registeredRoadSegments);
			return segment;
		}

		public void releaseSegment(RoadSegment sgement) {
			segments[sgement.typeId].push(sgement);
		}

		private class SingleSegmentPool {
			ArrayList<RoadSegment> objects = new ArrayList<RoadSegment>();
			private int currentCount = 0;

			public SingleSegmentPool() {

			}

			/**
			 * Reuses the most recently released segment of this type, otherwise clones the
			 * registered prototype. currentCount tracks segments handed out and not yet pushed
			 * back.
			 */
			public RoadSegment pop(int type, ArrayList<RoadSegment> registeredRoadSegments) {
				RoadSegment ret = null;
				if (objects.size() > 0) {
					ret = objects.remove(objects.size() - 1);
				}

				if (ret == null) {
					ret = registeredRoadSegments.get(type).clone();

				}

				currentCount++;
				return ret;
			}

			public void push(RoadSegment obj) {
				currentCount--;
				objects.add(obj);
			}
		}
	}
}
