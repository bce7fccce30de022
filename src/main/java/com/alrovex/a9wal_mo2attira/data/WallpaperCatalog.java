/*
 * Holds 200 wallpaper drawable ids and shuffles them once, when the shared instance is first
 * requested, so the order is random for each process and then stays fixed. Callers index into the
 * array from getDrawableIds to pick an image. Because the same array object is returned each time,
 * an index means the same image on every call while the instance lives.
 */
package com.alrovex.a9wal_mo2attira.data;

import com.alrovex.a9wal_mo2attira.R;

import java.util.Random;

public class WallpaperCatalog {
	/**
	 * Reordered in place by the constructor, so after construction index 0 holds whichever id the
	 * shuffle put there, not necessarily kandolo001.
	 */
	private int drawableIds[] = {
			R.drawable.kandolo001, R.drawable.kandolo002, R.drawable.kandolo003, R.drawable.kandolo004,
			R.drawable.kandolo005, R.drawable.kandolo006, R.drawable.kandolo007, R.drawable.kandolo008, 
			R.drawable.kandolo009, R.drawable.kandolo010, R.drawable.kandolo011, R.drawable.kandolo012, 
			R.drawable.kandolo013, R.drawable.kandolo014, R.drawable.kandolo015, R.drawable.kandolo016, 
			R.drawable.kandolo017, R.drawable.kandolo018, R.drawable.kandolo019, R.drawable.kandolo020, 
			R.drawable.kandolo021, R.drawable.kandolo022, R.drawable.kandolo023, R.drawable.kandolo024, 
			R.drawable.kandolo025, R.drawable.kandolo026, R.drawable.kandolo027, R.drawable.kandolo028, 
			R.drawable.kandolo029, R.drawable.kandolo030, R.drawable.kandolo031, R.drawable.kandolo032, 
			R.drawable.kandolo033, R.drawable.kandolo034, R.drawable.kandolo035, R.drawable.kandolo036, 
			R.drawable.kandolo037, R.drawable.kandolo038, R.drawable.kandolo039, R.drawable.kandolo040, 
			R.drawable.kandolo041, R.drawable.kandolo042, R.drawable.kandolo043, R.drawable.kandolo044, 
			R.drawable.kandolo045, R.drawable.kandolo046, R.drawable.kandolo047, R.drawable.kandolo048, 
			R.drawable.kandolo049, R.drawable.kandolo050, R.drawable.kandolo051, R.drawable.kandolo052, 
			R.drawable.kandolo053, R.drawable.kandolo054, R.drawable.kandolo055, R.drawable.kandolo056, 
			R.drawable.kandolo057, R.drawable.kandolo058, R.drawable.kandolo059, R.drawable.kandolo060, 
			R.drawable.kandolo061, R.drawable.kandolo062, R.drawable.kandolo063, R.drawable.kandolo064, 
			R.drawable.kandolo065, R.drawable.kandolo066, R.drawable.kandolo067, R.drawable.kandolo068, 
			R.drawable.kandolo069, R.drawable.kandolo070, R.drawable.kandolo071, R.drawable.kandolo072, 
			R.drawable.kandolo073, R.drawable.kandolo074, R.drawable.kandolo075, R.drawable.kandolo076, 
			R.drawable.kandolo077, R.drawable.kandolo078, R.drawable.kandolo079, R.drawable.kandolo080, 
			R.drawable.kandolo081, R.drawable.kandolo082, R.drawable.kandolo083, R.drawable.kandolo084, 
			R.drawable.kandolo085, R.drawable.kandolo086, R.drawable.kandolo087, R.drawable.kandolo088, 
			R.drawable.kandolo089, R.drawable.kandolo090, R.drawable.kandolo091, R.drawable.kandolo092, 
			R.drawable.kandolo093, R.drawable.kandolo094, R.drawable.kandolo095, R.drawable.kandolo096, 
			R.drawable.kandolo097, R.drawable.kandolo098, R.drawable.kandolo099, R.drawable.kandolo100, 
			R.drawable.kandolo101, R.drawable.kandolo102, R.drawable.kandolo103, R.drawable.kandolo104,
			R.drawable.kandolo105, R.drawable.kandolo106, R.drawable.kandolo107, R.drawable.kandolo108, 
			R.drawable.kandolo109, R.drawable.kandolo110, R.drawable.kandolo111, R.drawable.kandolo112,
			R.drawable.kandolo113, R.drawable.kandolo114, R.drawable.kandolo115, R.drawable.kandolo116, 
			R.drawable.kandolo117, R.drawable.kandolo118, R.drawable.kandolo119, R.drawable.kandolo120,
			R.drawable.kandolo121, R.drawable.kandolo122, R.drawable.kandolo123, R.drawable.kandolo124, 
			R.drawable.kandolo125, R.drawable.kandolo126, R.drawable.kandolo127, R.drawable.kandolo128,
			R.drawable.kandolo129, R.drawable.kandolo130, R.drawable.kandolo131, R.drawable.kandolo132, 
			R.drawable.kandolo133, R.drawable.kandolo134, R.drawable.kandolo135, R.drawable.kandolo136,
			R.drawable.kandolo137, R.drawable.kandolo138, R.drawable.kandolo139, R.drawable.kandolo140, 
			R.drawable.kandolo141, R.drawable.kandolo142, R.drawable.kandolo143, R.drawable.kandolo144,
			R.drawable.kandolo145, R.drawable.kandolo146, R.drawable.kandolo147, R.drawable.kandolo148, 
			R.drawable.kandolo149, R.drawable.kandolo150, R.drawable.kandolo151, R.drawable.kandolo152,
			R.drawable.kandolo153, R.drawable.kandolo154, R.drawable.kandolo155, R.drawable.kandolo156, 
			R.drawable.kandolo157, R.drawable.kandolo158, R.drawable.kandolo159, R.drawable.kandolo160,
			R.drawable.kandolo161, R.drawable.kandolo162, R.drawable.kandolo163, R.drawable.kandolo164, 
			R.drawable.kandolo165, R.drawable.kandolo166, R.drawable.kandolo167, R.drawable.kandolo168,
			R.drawable.kandolo169, R.drawable.kandolo170, R.drawable.kandolo171, R.drawable.kandolo172, 
			R.drawable.kandolo173, R.drawable.kandolo174, R.drawable.kandolo175, R.drawable.kandolo176,
			R.drawable.kandolo177, R.drawable.kandolo178, R.drawable.kandolo179, R.drawable.kandolo180, 
			R.drawable.kandolo181, R.drawable.kandolo182, R.drawable.kandolo183, R.drawable.kandolo184,
			R.drawable.kandolo185, R.drawable.kandolo186, R.drawable.kandolo187, R.drawable.kandolo188, 
			R.drawable.kandolo189, R.drawable.kandolo190, R.drawable.kandolo191, R.drawable.kandolo192, 
			R.drawable.kandolo193, R.drawable.kandolo194, R.drawable.kandolo195, R.drawable.kandolo196,
			R.drawable.kandolo197, R.drawable.kandolo198, R.drawable.kandolo199, R.drawable.kandolo200};
	
	/**
	 * Stays null until the first getInstance call creates it; later calls return the same object,
	 * so the shuffled order lasts while the class stays loaded.
	 */
	public static WallpaperCatalog instance;
	
	/**
	 * Every construction shuffles this object's own array, so a catalog built directly with new
	 * has an order independent of the shared instance.
	 */
	public WallpaperCatalog(){
		shuffle(drawableIds);
	}

	public static WallpaperCatalog getInstance() {
		if (instance == null){
			instance = new WallpaperCatalog();
		}
		return instance;
	}

	/**
	 * Fisher–Yates shuffle. It walks i from the last index down to 1 and swaps ar[i] with a random
	 * index from 0 to i, giving every ordering equal chance. Example with {a,b,c}: i=2 picks 0,
	 * giving {c,b,a}; i=1 picks 1, leaving it unchanged. Arrays of length 0 or 1 skip the loop.
	 * The array passed in is changed in place.
	 */
	static void shuffle(int[] ar)
	{
	  Random rnd = new Random();
	  for (int i = ar.length - 1; i > 0; i--)
	  {
	    int index = rnd.nextInt(i + 1);
	    int a = ar[index];
	    ar[index] = ar[i];
	    ar[i] = a;
	  }
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes the order every
	 * other caller sees.
	 */
	public int[] getDrawableIds() {
		return drawableIds;
	}
	
}
