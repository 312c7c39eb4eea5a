package com.eltenix.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;

/**
 * Вспомогательный класс для работы с файловой системой<br>
 */
public class IOUtils
{
	/**
	 * Suffix appended to every storage file name, so "session" is kept as "session1"; changing it
	 * leaves older files unread.
	 */
	public static final String VERSION_STORAGE = "1";

	private static final String[] hexSymbols =
	{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	// 2^4 = 16 ==> 4 bits in a hex digit

	private static final int BITS_PER_HEX_DIGIT = 4;

	public static final String TAG = IOUtils.class.getSimpleName();

	/**
	 * Удаление файла из хранилища
	 * @param context контект
	 * @param name имя файла
	 * @return true Файл успешно удалён, иначе false
	 */
	public static boolean deleteStorage(Context context, String name)
	{
		// Uses the suffixed name, unlike deleteString, which takes the name as given.
		return context.deleteFile(name + VERSION_STORAGE);
	}

	/**
	 * Удаление файла из файловой системы
	 * @param context контект
	 * @param name имя файла
	 * @return true Файл успешно удалён, иначе false
	 */
	public static boolean deleteString(Context context, String name)
	{
		return context.getFileStreamPath(name).delete();
	}

	/**
	 * Returns null when the class has no accessible no-argument constructor or the constructor
	 * throws.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getNew(Class<T> clazz)
	{
		T t = null;
		try
		{
			t = (T) clazz.getConstructor().newInstance();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (InstantiationException e)
		{
		} catch (IllegalAccessException e)
		{
		}
		return t;
	}

	/**
	 * Проверка существования файла в хранилище
	 * @param context контект
	 * @param name имя файла
	 * @return существует ли файл в хранилище
	 */
	public static boolean isStorageExist(Context context, String name)
	{
		String fileName = name + VERSION_STORAGE;
		File f = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
		return f.exists();
	}

	/**
	 * Загрузка заданного типа в память увстройства из хранилища
	 * @param context контекст
	 * @param clazz класс объекта
	 * @param name имя файла
	 * @return заданный класс
	 */
	public static <T> T loadStorage(Context context, Class<T> clazz, String name)
	{
		String fileName = name + VERSION_STORAGE;
		FileInputStream fis = null;
		ObjectInputStream is = null;
		Object o = null;

		try
		{
			File f = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
			if (!f.exists())
			{
				// The empty file created here makes later loads skip deserialization and also
				// return a fresh instance.
				f.createNewFile();
				return getNew(clazz);
			}

			fis = context.openFileInput(fileName);
			if (fis.available() > 0)
			{
				is = new ObjectInputStream(fis);
				o = is.readObject();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return getNew(clazz);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any read failure, such as an incompatible stored class, gives a fresh instance
			// instead of an exception.
			return getNew(clazz);
		} finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}

				if (fis != null)
				{
					fis.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		T t;
		try
		{
			// A stored object of another type is replaced by a fresh instance; the file is left as
			// it is.
			t = o == null ? getNew(clazz) : clazz.cast(o);
		} catch (ClassCastException e)
		{
			t = getNew(clazz);
		}

		return t;
	}

	/**
	 * Получение строки из файла в файловой системе
	 * @param context контект
	 * @param name имя файла
	 */
	public static String loadString(Context context, String name)
	{
		return loadString(context.getFileStreamPath(name));
	}

	/**
	 * Returns null when the file is missing, unreadable or holds something other than a String.
	 */
	public static String loadString(File f)
	{
		String s = null;
		InputStream fis = null;
		ObjectInputStream is = null;
		Object o = null;

		try
		{
			fis = new FileInputStream(f);
			is = new ObjectInputStream(fis);
			o = is.readObject();

			if (o != null && o instanceof String)
			{
				s = (String) o;
			}
		} catch (FileNotFoundException e)
		{
		} catch (StreamCorruptedException e)
		{
		} catch (IOException e)
		{
		} catch (ClassNotFoundException e)
		{
		} finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}

				if (fis != null)
				{
					fis.close();
				}
			} catch (IOException e)
			{
			}
		}

		return s;
	}

	/**
	 * Сохранение заданного типа на устройстве в хранилище
	 * @param context контекст
	 * @param what данные которые нужно сохранить
	 * @param name имя файла
	 * @return boolean
	 */
	public static boolean saveStorage(Context context, Object what, String name)
	{
		// Null writes nothing and returns false, leaving any existing file untouched.
		if (what != null)
		{
			String fileName = name + VERSION_STORAGE;
			FileOutputStream fos = null;
			try
			{
				// MODE_PRIVATE replaces the existing file, so its old contents are gone before the
				// object is written.
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			} catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
			}

			ObjectOutputStream os = null;
			try
			{
				os = new ObjectOutputStream(fos);
				os.writeObject(what);
				os.reset();

				return true;
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				if (os != null)
				{
					try
					{
						os.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}

	/**
	 * Сохранение строки в файловой системе
	 * @param context контект
	 * @param name имя файла
	 * @param value строка в файле
	 */
	public static void saveString(Context context, String name, String value)
	{
		OutputStream fos = null;
		ObjectOutputStream os = null;

		try
		{
			// Saved under the plain name as a serialized String, so it must be read back with
			// loadString, not as plain text.
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject(value);
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}

				if (fos != null)
				{
					fos.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static int stringHexToInt(String hex)
	{
		return Integer.parseInt(hex.toUpperCase(), 16);
	}

	private static String toHexFromByte(byte b)
	{
		// b is sign-extended when shifted, so the mask keeps the index in 0..15; (byte)0xAB gives
		// "a" then "b".
		byte highValue = (byte) ((b >>> 4) & 0xF);
		byte lowValue = (byte) (b & 0xF);
		return IOUtils.hexSymbols[highValue] + hexSymbols[lowValue];
	}

	private static String toHexFromBytes(byte[] bytes)
	{
		String s;
		// Null or empty input gives an empty string, never null.
		if (bytes != null && bytes.length != 0)
		{
			// Two characters per byte: {0x0f, 0x10} becomes "0f10".
			StringBuilder hex = new StringBuilder(2 * bytes.length);
			for (int i = 0; i < bytes.length; i++)
			{
				hex.append(toHexFromByte(bytes[i]));
			}
			s = hex.toString();
		} else
		{
			s = "";
		}

		return s;
	}

}
