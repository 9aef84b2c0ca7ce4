/*
 * Keeps a list of devices and per-device settings as static helpers over the private
 * SharedPreferences file "setting". Devices get ids from 1 to count_device, and each has keys
 * "device_<id>_name", "_number", "_password" and "_isValid". A missing isValid counts as true, and
 * deletion only sets it to false, so ids never shift. Two keys track the active device:
 * "active_device" holds its id and "active_device_index" its position among valid devices.
 * putValue and getValue prefix names with the active id, while SavePublic and getPublicValue use
 * names unchanged. setAppContext must be called before any other method, since each one reaches
 * SharedPreferences through the stored context.
 */
package ir.rentazo.g50;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class mshDevice {
    public static boolean Login = false;
    /**
     * Static, so it lives as long as the process and is shared by every caller; getAppContext
     * returns it as stored.
     */
    public static Context  context;
    public static void setAppContext(Context mAppContext) {
        context = mAppContext;
    }
    public static Context getAppContext() {
        return mshDevice.context;
    }
    /**
     * Reads names for ids 1 to count_device, skipping invalid ones, into a temporary array sized
     * count and then copies the first k into an exact-size array. With nothing stored, count
     * defaults to 1 and device 1 counts as valid, so the result is the one default name.
     */
    public static String[] getDeviceList(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt("count_device",1) ;
        String name[] = new String[count];

        int k = 0;
        for (int i=0; i<count; i++)
        {
            boolean vh = sharedPreferences.getBoolean("device_"+(i+1)+"_isValid",true);
            if(!vh) continue;
            name[k] = sharedPreferences.getString("device_"+(i+1)+"_name","دستگاهی ثبت نشده است");
            k++;
        }

        String name2[];
        // The result is never empty: with all devices deleted, it holds just the placeholder name.
        if (k==0){
            name2 = new String[1];
            name2[0] = "دستگاهی ثبت نشده است";
        }else {

            name2 = new String[k];
            for (int i=0; i<k; i++) {
                name2[i] = name[i];
            }
        }
        return name2;
    }
    /**
     * Reads active_device with a default of 0 here, unlike the default of 1 elsewhere. After the
     * device is marked invalid, the first valid device becomes active.
     */
    public static void DeleteActiveDevice(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int k = sharedPreferences.getInt("active_device",0) ;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The device's other keys stay stored; only the flag changes, so getDeviceList and the
        // index lookups skip it while the other ids keep their numbers.
        editor.putBoolean("device_"+k+"_isValid",false);
        editor.commit();
        setActiveDeviceIndex(1);
    }

    /**
     * Defaults to 0, whereas getDeviceList uses 1 for the same key.
     */
    public static int getDeviceCount(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("count_device",0);
    }

    public static int getActiveDeviceId(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("active_device",1);
    }
    public static int getActiveDeviceIndex(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("active_device_index",1);
    }

    /**
     * Stores the id and also computes its position among valid devices; with devices 1, 2 and 3
     * and device 2 deleted, id 3 gets index 2.
     */
    public static void setActiveDeviceId(int id)
    {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int c = 0;
        // Index is the position of the device among the valid ones up to id
        for (int i=1; i<=id; i++)
        {
            if ((sharedPreferences.getBoolean("device_"+i+"_isValid",true)))
                c++;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("active_device",id);
        editor.putInt("active_device_index",c);
        editor.commit();
    }
    /**
     * The reverse of setActiveDeviceId: walks ids upward and stops at the index-th valid one. With
     * device 2 deleted, index 2 goes id 1 (c=1), id 2 skipped, id 3 (c=2), so active_device
     * becomes 3.
     */
    public static void setActiveDeviceIndex(int index){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int c = 0;
        int id = 0;
        int count = sharedPreferences.getInt("count_device",0) ;
        // The id <= count bound stops the walk at count + 1 at most when there are fewer valid
        // devices than index; that id's isValid is unset, so it counts as valid.
        while(c < index && id <= count)
        {
            id++;
            if ((sharedPreferences.getBoolean("device_"+id+"_isValid",true)))
                c++;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("active_device",id);
        editor.putInt("active_device_index",index);
        editor.commit();
    }

    /**
     * The id defaults to 1 and the number to an empty string, so with nothing stored Send gets an
     * empty phone number.
     */
    public static String getActiveDeviceNumber(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int k = sharedPreferences.getInt("active_device",1) ;
        return sharedPreferences.getString("device_"+k+"_number","");
    }
    public static String getActiveDevicePassword(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int k = sharedPreferences.getInt("active_device",1) ;
        return sharedPreferences.getString("device_"+k+"_password","");
    }

    /**
     * Goes through putValue, so it writes "device_<activeId>_password", the same key
     * getActiveDevicePassword and getDevicePasswordById read.
     */
    public static String setActiveDevicePassword(String value) {
        putValue("password", value);
        return value;
    }
    public static String getActiveDeviceName(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int k = sharedPreferences.getInt("active_device",1) ;
        return sharedPreferences.getString("device_"+k+"_name","");
    }

    public static String getDeviceNameById(int id){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getString("device_"+id+"_name","");
    }
    public static String getDeviceNumberById(int id){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getString("device_"+id+"_number","");
    }
    public static String getDevicePasswordById(int id){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);

        return sharedPreferences.getString("device_"+id+"_password","");
    }

    /**
     * Appends a device after the highest id ever used, since deleted ids still count, and leaves
     * isValid unwritten so it reads as true. Then setActiveDeviceId makes it active, which must
     * come after the commit so the new count and keys are visible.
     */
    public static void addDevice(String name , String number, String password){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int id = sharedPreferences.getInt("count_device",0)+1;
        editor.putInt("count_device",id);
        editor.putString("device_"+id+"_name",name);
        editor.putString("device_"+id+"_number",number);
        editor.putString("device_"+id+"_password",password);
        editor.commit();

        setActiveDeviceId(id);
    }

    /**
     * All five putValue overloads build "device_<activeId>_<name>", so the same name stored while
     * another device is active lands in a separate key.
     */
    public static void putValue(String name , String value){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static void putValue(String name , int value){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.commit();
    }
    public static void putValue(String name , Float value){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(name, value);
        editor.commit();
    }
    public static void putValue(String name , long value){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.commit();
    }
    public static void putValue(String name , boolean value){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * The SavePublic overloads write the name as given, shared by all devices; getPublicValue
     * reads the same keys.
     */
    public static void SavePublic(String name , String value){
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.commit();
    }
    public static void SavePublic(String name , int value){
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.commit();
    }
    public static void SavePublic(String name , boolean value){
        SharedPreferences settings = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Reads the same prefixed key putValue writes; the overload is picked by the default's type
     * and must match the stored type, as the library's typed getters require.
     */
    public static String getValue(String name,String defualt){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, defualt);
    }
    public static int getValue(String name, int defualt){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, defualt);
    }
    public static long getValue(String name, long defualt){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(name, defualt);
    }
    /**
     * The Float default is unboxed for getFloat, and the float result is boxed again on return.
     */
    public static Float getValue(String name, Float defualt){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(name, defualt);
    }
    public static boolean getValue(String name,boolean defualt){
        int id = getActiveDeviceId();
        name = "device_"+id+"_"+name;
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name , defualt);
    }

    public static String getPublicValue(String name,String defualt){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, defualt);
    }
    public static int getPublicValue(String name, int defualt){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, defualt);
    }
    public static boolean getPublicValue(String name,boolean defualt){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name , defualt);
    }

    /**
     * Clears every key in "setting", including all devices, the active-device keys and every
     * per-device "SMSdate".
     */
    public static void Reset(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Builds one "key:value" line per stored entry, in the map's iteration order, which this
     * method does not sort.
     */
    public static String getAll(){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
        Map<String, ?> taskFlagsMap = sharedPreferences.getAll();

        String r = "";
        for( Map.Entry<String,?> each : taskFlagsMap.entrySet() ) {
            r += each.getKey() + ":" + each.getValue();
            r += "\n";
        }
        return r;
    }
}
