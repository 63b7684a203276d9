/*
 * Reads and writes custom NBT data on Bukkit item stacks through reflection into the server's
 * internal classes. initializeReflection must run first: it fills the static Class, Constructor
 * and Method fields that every other method uses. Each setter converts the Bukkit stack to an
 * internal stack, takes or creates its tag compound, writes one value, reattaches the compound and
 * converts back. The attribute setters append a new modifier compound to the AttributeModifiers
 * list instead of writing a plain value. Getters walk the same path read-only and fall back to a
 * typed default when there is no stack, no tag or an exception.
 */
package net.SollaVan.EnhancedItems.nbt;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Random;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.Reflection;

import org.bukkit.inventory.ItemStack;

public class NBTHelper {
	
	/**
	 * Internal and CraftBukkit classes resolved once by initializeReflection; they stay null until
	 * it runs, and the lookups below depend on them.
	 */
	private static Class<?> class_nmsStack = null, class_compound = null, class_base = null, class_list = null, class_craftItemStack = null;
	/**
	 * No-argument constructors used to build a fresh tag compound or an empty tag list when an
	 * item has none.
	 */
	private static Constructor<?> constructor_compound = null, constructor_list = null;
	/**
	 * Reflected setters, each taking a String key plus a value of the matching primitive, array,
	 * String or tag type, along with the stack's hasTag, setTag and getTag.
	 */
	private static Method method_nmsStackHasTag = null, method_nmsStackSetTag = null, method_nmsStackGetTag = null, method_compoundSetTag = null, method_compoundSetString = null, method_compoundSetDouble = null, method_compoundSetByte = null, method_compoundSetByteArray = null, method_compoundSetInt = null, method_compoundSetIntArray = null, method_compoundSetFloat = null, method_compoundSetLong = null, method_compoundSetShort = null, method_compoundSetBoolean = null;
	/**
	 * Reflected getters, each taking only the String key; their results come back boxed and are
	 * cast by the typed wrappers below.
	 */
	private static Method method_compoundGetTag = null, method_compoundGetString = null, method_compoundGetDouble = null, method_compoundGetByte = null, method_compoundGetByteArray = null, method_compoundGetInt = null, method_compoundGetIntArray = null, method_compoundGetFloat = null, method_compoundGetLong = null, method_compoundGetShort = null, method_compoundGetBoolean = null;
	/**
	 * The two conversion methods are static on CraftItemStack, so they are always invoked with a
	 * null receiver.
	 */
	private static Method method_listAdd = null, method_asNMSCopy = null, method_asBukkitCopy = null;

	/**
	 * One shared generator feeds randomLeast and randomMost for every attribute modifier the class
	 * creates.
	 */
	private static Random random = new Random();

	/**
	 * Must complete before any other method here is called. Otherwise the fields are null, invoke
	 * throws NullPointerException, and each wrapper catches it and returns its default or null.
	 */
	public static void initializeReflection() throws ClassNotFoundException{
		EnhancedItems.info("Initializing reflection");
	
		// Classes are resolved before any member lookup because the getMethod calls below use
		// these Class objects both as receivers and as parameter types.
		try{
			class_nmsStack = Reflection.getNMSClass("ItemStack");
			class_compound = Reflection.getNMSClass("NBTTagCompound");
			class_base = Reflection.getNMSClass("NBTBase");
			class_list = Reflection.getNMSClass("NBTTagList");
			class_craftItemStack = Reflection.getOBCClass("inventory.CraftItemStack");
		}catch(ClassNotFoundException e){
			// The original exception is replaced by one with a fixed message, so the caller sees
			// the same checked type whichever class failed to resolve.
			throw new ClassNotFoundException("Attempted to load a class that does not exist. Is safety mode off?");
		}
	
		try{
			// getConstructor() with no arguments finds only a public no-argument constructor; its
			// absence lands in the NoSuchMethodException branch below.
			constructor_list = class_list.getConstructor();
			constructor_compound = class_compound.getConstructor();
			//NMS ItemStacks
			method_nmsStackHasTag = class_nmsStack.getMethod("hasTag");
			// Parameter types must match exactly. setTag is looked up with the compound class
			// itself, so it accepts only compound instances.
			method_nmsStackSetTag = class_nmsStack.getMethod("setTag", class_compound);
			method_nmsStackGetTag = class_nmsStack.getMethod("getTag");
			//NBTTagCompound
			method_compoundSetTag = class_compound.getMethod("set", String.class, class_base);
			// Each compound setter is looked up by the exact primitive class (double.class, not
			// Double.class). This lets invoke unbox the autoboxed arguments the wrappers pass.
			method_compoundSetString = class_compound.getMethod("setString", String.class, String.class);
			method_compoundSetDouble = class_compound.getMethod("setDouble", String.class, double.class);
			method_compoundSetByte = class_compound.getMethod("setByte", String.class, byte.class);
			method_compoundSetByteArray = class_compound.getMethod("setByteArray", String.class, byte[].class);
			method_compoundSetInt = class_compound.getMethod("setInt", String.class, int.class);
			method_compoundSetIntArray = class_compound.getMethod("setIntArray", String.class, int[].class);
			method_compoundSetFloat = class_compound.getMethod("setFloat", String.class, float.class);
			method_compoundSetShort = class_compound.getMethod("setShort", String.class, short.class);
			method_compoundSetLong = class_compound.getMethod("setLong", String.class, long.class);
			method_compoundSetBoolean = class_compound.getMethod("setBoolean", String.class, boolean.class);
			// The generic get by key returns the stored tag object itself. It is used to fetch the
			// AttributeModifiers list and by the public get wrapper.
			method_compoundGetTag = class_compound.getMethod("get", String.class);
			method_compoundGetString = class_compound.getMethod("getString", String.class);
			method_compoundGetDouble = class_compound.getMethod("getDouble", String.class);
			method_compoundGetByte = class_compound.getMethod("getByte", String.class);
			method_compoundGetByteArray = class_compound.getMethod("getByteArray", String.class);
			method_compoundGetInt = class_compound.getMethod("getInt", String.class);
			method_compoundGetIntArray = class_compound.getMethod("getIntArray", String.class);
			method_compoundGetFloat = class_compound.getMethod("getFloat", String.class);
			method_compoundGetShort = class_compound.getMethod("getShort", String.class);
			method_compoundGetLong = class_compound.getMethod("getLong", String.class);
			method_compoundGetBoolean = class_compound.getMethod("getBoolean", String.class);
			//NBTTagList
			method_listAdd = class_list.getMethod("add", class_base);
			//CraftItemStacks
			method_asNMSCopy = class_craftItemStack.getMethod("asNMSCopy", ItemStack.class);
			// asBukkitCopy takes the internal stack class, so the object returned by asNMSCopy can
			// be passed straight back in.
			method_asBukkitCopy = class_craftItemStack.getMethod("asBukkitCopy", class_nmsStack);
		}catch(NoSuchMethodException e){
			// A missing method is also reported as ClassNotFoundException, so the method declares
			// a single checked exception for every reflection failure.
			throw new ClassNotFoundException("Attempted to load a method that does not exist. Is safety mode off?");
		}

	}
	/**
	 * Appends one attack-speed modifier with the given Amount and Slot to the item's
	 * AttributeModifiers list. It returns the converted stack, or null if any reflective step
	 * throws. Callers must use the returned stack, because all writes go to the internal stack and
	 * reach Bukkit only through asBukkitCopy.
	 */
	public static ItemStack setAttackSpeed(ItemStack itemStack, double value, String slot){	
		ItemStack is = null;
		try{
			// The null first argument is the receiver for a static method. The Bukkit stack is the
			// only real argument.
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			// invoke returns a boxed Boolean; the cast unboxes it. A null stack from asNMSCopy
			// would make this call throw, and the catch below swallows that.
			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				// With no existing tag, a new empty compound is created and attached at once, so
				// later reads and writes target the same object.
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			// Any existing list is reused, so repeated calls add modifiers rather than replacing
			// earlier ones. Calling this twice for the same slot leaves two entries.
			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			// Each modifier is its own compound holding name, amount, operation, UUID parts and
			// slot, and is added to the list as one element.
			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.attackSpeed");
			method_compoundSetString.invoke(modifier, "Name", "generic.attackSpeed");
			// Amount is stored as a double here. The armor, armor-toughness and max-health setters
			// store it as an int instead.
			method_compoundSetDouble.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			// UUIDLeast comes from randomLeast, in 0..999998, and UUIDMost from randomMost, in
			// 0..9998. A call might store, for example, 48213 and 770.
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			// The list is written back under the same key even when it was fetched from the tag,
			// which also covers a freshly built list not yet attached.
			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			// Reattaching the compound covers both branches above: the fresh compound set earlier
			// and the one obtained from getTag.
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		// is stays null when any step throws, because the assignment from asBukkitCopy is the last
		// statement in the try.
		return is;


	}

    /**
     * Stores the given name as a String under the key enhancedItem in the item's root tag. It
     * returns the converted stack, or null on any reflective failure.
     */
    public static ItemStack setName(ItemStack itemStack, String name){
        ItemStack is = null;
        try{
            Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
            Object tag;

            boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
            if(!hasTag){
                tag= constructor_compound.newInstance();
                method_nmsStackSetTag.invoke(nmsStack, tag);
            }else{
                tag = method_nmsStackGetTag.invoke(nmsStack);
            }

            // Writing to an existing key overwrites it, so an item carries at most one
            // enhancedItem value.
            method_compoundSetString.invoke(tag,"enhancedItem",name);

            method_nmsStackSetTag.invoke(nmsStack, tag);

            is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
        }catch(Exception e){e.printStackTrace();}
        return is;


    }

    /**
     * Returns the enhancedItem string. Every early exit returns the literal four-character text
     * "null", not a Java null, so callers compare against that string.
     */
    public static String getName(ItemStack itemStack) {
        String name = "null";
        try{
                Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
                // Guards a null conversion result before hasTag is invoked on it. An exception
                // inside the try still returns the initial "null" text.
                if(nmsStack == null)
                        return "null";

                boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
                if(!hasTag)
                        return "null";

                Object tag = method_nmsStackGetTag.invoke(nmsStack);

                // getString on the compound is called even when the key is absent; whatever it
                // returns for a missing key is passed through unchanged.
                name = (String) method_compoundGetString.invoke(tag,"enhancedItem");
        }catch(Exception e){e.printStackTrace();}
        return name;
    }
	
	/**
	 * Same append flow as setAttackSpeed, but the modifier carries generic.movementSpeed with a
	 * double Amount.
	 */
	public static ItemStack setMovementSpeed(ItemStack itemStack, double value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.movementSpeed");
			method_compoundSetString.invoke(modifier, "Name", "generic.movementSpeed");
			method_compoundSetDouble.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Same append flow, with generic.knockbackResistance and a double Amount.
	 */
	public static ItemStack setKnockbackResistance(ItemStack itemStack, double value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.knockbackResistance");
			method_compoundSetString.invoke(modifier, "Name", "generic.knockbackResistance");
			method_compoundSetDouble.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Same append flow for generic.maxHealth, but the value parameter is an int and goes into
	 * Amount through the int setter.
	 */
	public static ItemStack setMaxHealth(ItemStack itemStack, int value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.maxHealth");
			method_compoundSetString.invoke(modifier, "Name", "generic.maxHealth");
			// setInt is used here, so Amount is stored as an int tag, unlike the double Amount
			// written by the speed, knockback and damage setters.
			method_compoundSetInt.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Same append flow for generic.armor, with an int Amount stored through setInt.
	 */
	public static ItemStack setArmor(ItemStack itemStack, int value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.armor");
			method_compoundSetString.invoke(modifier, "Name", "generic.armor");
			method_compoundSetInt.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Same append flow for generic.armorToughness, with an int value stored as an int Amount.
	 */
	public static ItemStack setArmorToughness(ItemStack itemStack, int value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.armorToughness");
			method_compoundSetString.invoke(modifier, "Name", "generic.armorToughness");
			method_compoundSetInt.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Same append flow for generic.attackDamage, with a double Amount. Repeated calls add further
	 * entries to the list.
	 */
	public static ItemStack setAttackDamage(ItemStack itemStack, double value, String slot){	
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			Object modifiers = method_compoundGetTag.invoke(tag, "AttributeModifiers");
			if(modifiers == null)
				modifiers = constructor_list.newInstance();

			Object modifier = constructor_compound.newInstance();
			method_compoundSetString.invoke(modifier, "AttributeName", "generic.attackDamage");
			method_compoundSetString.invoke(modifier, "Name", "generic.attackDamage");
			method_compoundSetDouble.invoke(modifier, "Amount", value);
			method_compoundSetInt.invoke(modifier, "Operation", 0);
			method_compoundSetInt.invoke(modifier, "UUIDLeast", randomLeast());
			method_compoundSetInt.invoke(modifier, "UUIDMost", randomMost());
			method_compoundSetString.invoke(modifier, "Slot", slot);

			method_listAdd.invoke(modifiers, modifier);
			method_compoundSetTag.invoke(tag, "AttributeModifiers", modifiers);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}
	
	/**
	 * Stores an arbitrary tag object under name in the item's root compound. It returns the
	 * converted stack, or null on failure.
	 */
	public static ItemStack set(ItemStack itemStack, String name, Object o){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);

			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}
			// o must be an instance of the resolved NBTBase class. Any other object makes invoke
			// throw IllegalArgumentException, which is caught, so the method returns null.
			method_compoundSetTag.invoke(tag,name,o);

			method_nmsStackSetTag.invoke(nmsStack, tag);
			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);

		}catch(Exception e){e.printStackTrace();}
		return is;
	}
	
	/**
	 * Returns the raw tag object stored under name. It returns null when the stack converts to
	 * null, has no tag or a reflective call throws.
	 */
	public static Object get(ItemStack itemStack, String name){
		Object got = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return null;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return null;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = method_compoundGetTag.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a String under name, overwriting any value already stored under that key.
	 */
	public static ItemStack setString(ItemStack itemStack, String name, String value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetString.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a String under name, returning the empty string when there is no internal stack or
	 * tag, or when an exception is caught.
	 */
	public static String getString(ItemStack itemStack, String name){
		String got = "";
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return "";

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return "";

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (String) method_compoundGetString.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a double under name. The primitive parameter is autoboxed for invoke and unboxed
	 * again by the reflected double.class signature.
	 */
	public static ItemStack setDouble(ItemStack itemStack, String name, double value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetDouble.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a double under name, with 0.0 as the fallback for a null stack, a missing tag or a
	 * caught exception.
	 */
	public static double getDouble(ItemStack itemStack, String name){
		double got = 0.0;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0.0;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0.0;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			// The cast unboxes the returned Double. If the reflected getter returned null, the
			// unboxing would throw NullPointerException, which the catch turns into the 0.0
			// default.
			got = (double) method_compoundGetDouble.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a byte under name through the byte.class signature.
	 */
	public static ItemStack setByte(ItemStack itemStack, String name, byte value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetByte.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a byte under name, falling back to 0.
	 */
	public static byte getByte(ItemStack itemStack, String name){
		byte got = 0;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			// The cast to byte unboxes the Byte from invoke. A failure keeps the initial 0.
			got = (byte) method_compoundGetByte.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a byte array under name. The same array reference is passed to the reflected setter.
	 */
	public static ItemStack setByteArray(ItemStack itemStack, String name, byte[] value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetByteArray.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a byte array under name. The fallback is an empty array of length 0, which is the
	 * initial value of got.
	 */
	public static byte[] getByteArray(ItemStack itemStack, String name){
		// The empty array is also what the two early returns hand back, so callers never see the
		// fallback distinguished from a stored empty array.
		byte[] got = new byte[0];
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return got;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return got;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			// On success got is replaced by whatever the reflected getter returns, cast to byte[].
			got = (byte[]) method_compoundGetByteArray.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes an int under name, overwriting any earlier value stored under that key.
	 */
	public static ItemStack setInt(ItemStack itemStack, String name, int value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}
			method_compoundSetInt.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads an int under name, returning 0 for a null stack, a missing tag or a caught exception.
	 */
	public static int getInt(ItemStack itemStack, String name){
		int got = 0;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (int) method_compoundGetInt.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes an int array under name through the int[].class signature.
	 */
	public static ItemStack setIntArray(ItemStack itemStack, String name, int[] value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetIntArray.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads an int array under name, falling back to an empty int array of length 0.
	 */
	public static int[] getIntArray(ItemStack itemStack, String name){
		int[] got = new int[0];
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return got;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return got;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (int[]) method_compoundGetIntArray.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a float under name. A double argument would not compile against this float parameter.
	 */
	public static ItemStack setFloat(ItemStack itemStack, String name, float value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetFloat.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a float under name, with 0.0F as the fallback in each early exit and after a caught
	 * exception.
	 */
	public static float getFloat(ItemStack itemStack, String name){
		float got = 0.0F;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0.0F;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0.0F;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (float) method_compoundGetFloat.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a long under name through the long.class signature.
	 */
	public static ItemStack setLong(ItemStack itemStack, String name, long value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetLong.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a long under name, falling back to 0L.
	 */
	public static long getLong(ItemStack itemStack, String name){
		long got = 0L;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0L;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0L;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (long) method_compoundGetLong.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a short under name. Callers holding an int must cast it to short first.
	 */
	public static ItemStack setShort(ItemStack itemStack, String name, short value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetShort.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a short under name, falling back to 0.
	 */
	public static short getShort(ItemStack itemStack, String name){
		short got = 0;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return 0;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return 0;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			got = (short) method_compoundGetShort.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * Writes a boolean under name through the reflected setBoolean.
	 */
	public static ItemStack setBoolean(ItemStack itemStack, String name, boolean value){
		ItemStack is = null;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			Object tag;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag){
				tag= constructor_compound.newInstance();
				method_nmsStackSetTag.invoke(nmsStack, tag);
			}else{
				tag = method_nmsStackGetTag.invoke(nmsStack);
			}

			method_compoundSetBoolean.invoke(tag,name,value);
			method_nmsStackSetTag.invoke(nmsStack, tag);

			is = (ItemStack) method_asBukkitCopy.invoke(null, nmsStack);
		}catch(Exception e){e.printStackTrace();}
		return is;
	}

	/**
	 * Reads a boolean under name. It returns false for a null stack, a missing tag or a caught
	 * exception, so a stored false and an absent key look the same.
	 */
	public static boolean getBoolean(ItemStack itemStack, String name){
		boolean got = false;
		try{
			Object nmsStack = method_asNMSCopy.invoke(null, itemStack);
			if(nmsStack == null)
				return false;

			boolean hasTag = (boolean) method_nmsStackHasTag.invoke(nmsStack);
			if(!hasTag)
				return false;

			Object tag = method_nmsStackGetTag.invoke(nmsStack);
			// The cast unboxes the Boolean from invoke; a failure here leaves got at false.
			got = (boolean) method_compoundGetBoolean.invoke(tag,name);
		}catch(Exception e){e.printStackTrace();}
		return got;
	}

	/**
	 * nextInt with bound 999999 yields 0 to 999998 inclusive. The result is stored as the
	 * UUIDLeast int of each new attribute modifier.
	 */
	private static int randomLeast(){
		return random.nextInt(999999);
	}

	/**
	 * nextInt with bound 9999 yields 0 to 9998 inclusive. The result is stored as the UUIDMost int
	 * of each new attribute modifier.
	 */
	private static int randomMost(){
		return random.nextInt(9999);
	}

}
