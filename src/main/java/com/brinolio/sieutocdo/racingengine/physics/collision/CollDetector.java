package com.brinolio.sieutocdo.racingengine.physics.collision;

import com.brinolio.sieutocdo.racingengine.math.Ray;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

public class CollDetector {
	/**
	 * Shared scratch axis, so checkCollWithRay locks on it.
	 */
	static Vector3f axis = new Vector3f();
	
	static Vector3f axisOBB = new Vector3f(1, 0, 0);
	
	public boolean checkCollWithRay(CollRectangle A, Ray r) {
		float min = 0, max = 0;
		float tmp;
		
		synchronized(axis) {
			// The axis is perpendicular to the ray direction in the XY plane. The rectangle is hit
			// if the origin's projection lies strictly inside the rectangle's projection.
			Vector3f.Z.cross(r.direction, axis);
			
			// tim min,max cua hinh chieu cua o len axis
			for (int i = 0; i < 4; i++) {
				tmp = A.vertices[i].dot(axis);
				
				if (i == 0) {
					min = tmp;
					max = tmp;
					continue;
				}
				
				if (tmp < min) min = tmp;
				if (tmp > max) max = tmp;
			}
			
			// tinh toan hinh chieu cua toa do
			tmp = r.origin.dot(axis);
			
			// kiem tra hinh chieu toa do co nam trong min,max ko
			return (tmp > min && tmp < max);
		}
	}
	
	public boolean checkAABBWithX(CollRectangle A, float x) {		
		// True if x lies between left and right.
		return (A.left < x && A.right > x);
	}
	
	public static boolean checkOBBWithX(CollRectangle A, float x) {
		float min = 0, max = 0; 
		float tmp;
						
		// tim min,max cua hinh chieu cua o len axis
		for (int i = 0; i < 4; i++) {
			tmp = A.vertices[i].dot(axisOBB);
			
			if (i == 0) {
				min = tmp;
				max = tmp;
				continue;
			}
			
			if (tmp < min) min = tmp;
			if (tmp > max) max = tmp;
		}
		
		// Strict comparisons, so touching x exactly at an edge is not a hit.
		return (x > min && x < max);
	}
	
	// kiem tra va cham bang AABB, dieu kien cham xuat hien overlap
	public static boolean checkAABB(CollRectangle A, CollRectangle B) {
		return A.checkAABB(B);
	}
	
	public static boolean checkOBB(CollRectangle A, CollRectangle B) {
		// False neu co bat ky 1 tu xay ra trong qua trinh check
		boolean test = true;
		
		int i = 0;
		
		// The pooled temp must be released before returning; both loops reuse it as the axis.
		final Vector3f tempV = Vector3f.getTemp();
		// kiem tra theo cac canh cua A (chieu len truc axis)
		while(test) {
			// Tim ra 1 truc L, vong for chay 2 lan
			// vertex tuan tu: 0-1; 1-2; 2-3; 3-0 
			// v(axis) = v[i+1] - v[i]
			test = checkOBB(A, B, A.vertices[i + 1].subtract(A.vertices[i], tempV).normalize());
			i++;
			if (i > 1) break;
		}
		
		i = 0;
		// kiem tra theo cac canh cua B (chieu len truc axis)
		while(test) {
			test = checkOBB(A, B, B.vertices[i + 1].subtract(B.vertices[i], tempV).normalize());
			i++;
			if (i > 1) break;
		}
		Vector3f.releaseTemp(tempV);
		
		return test;
	}
	
	private static boolean checkOBB(CollRectangle A, CollRectangle B, Vector3f axis) {
		float min1 = 0, max1 = 0;
		float min2 = 0, max2 = 0;
		
		float tmp;
		
		// tim min,max cua hinh chieu cua A(r1) len axis
		for (int i = 0; i < 4; i++) {
			tmp = A.vertices[i].dot(axis);
			
			if (i == 0) {
				min1 = tmp;
				max1 = tmp;
				continue;
			}
			
			if (tmp < min1) min1 = tmp;
			if (tmp > max1) max1 = tmp;
		}
		
		// tim min,max cua hinh chieu cua B(r2) len axis
		for (int i = 0; i < 4; i++) {
			tmp = B.vertices[i].dot(axis);
			
			if (i == 0) {
				min2 = tmp;
				max2 = tmp;
				continue;
			}
			
			if (tmp < min2) min2 = tmp;
			if (tmp > max2) max2 = tmp;
		}
		
		// khong co overlap neu hai hinh chieu tach roi nhau
		if (max1 < min2 || min1 > max2) return false;
		
		return true;
	}
}
