package info.garvetix.chiiku.energeticcars;

/**
 * A plain 2D vector. set makes it the vector from point 1 to point 2.
 */
public class Vector2D {
	public float x;
	public float y;

	public Vector2D(){
		x=0;
		y=0;
	}
	public void set(float x1,float y1,float x2,float y2){
		x=x2-x1;
		y=y2-y1;
	}
	/**
	 * Divides both parts by n, e.g. a whole way split into n frame steps.
	 */
	public void div(float n){
		x/=n;
		y/=n;
	}
}
